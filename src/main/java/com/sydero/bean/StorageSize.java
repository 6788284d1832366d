package com.sydero.bean;

/**
 * View model type of the a_mains layout's binding; the layout reads nothing from it.
 */
public class StorageSize {
}
