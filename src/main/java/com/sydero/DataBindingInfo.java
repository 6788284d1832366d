/*
 * Empty class with no fields or methods; nothing in it runs.
 */
package com.sydero;

public class DataBindingInfo {
}
