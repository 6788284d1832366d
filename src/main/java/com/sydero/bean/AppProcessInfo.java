/*
 * Extends a process row with its label, raw process name and system flag.
 */
package com.sydero.bean;

/**
 * A running app process found by CoreService. name and appName both hold the app's label.
 */
public class AppProcessInfo extends ProcessInfoBean {

    public String appName;
    public String processName;
    public boolean isSystem;
}
