/*
 * Public-field row written directly. memeSize stays 0 when no memory figure was read.
 */
package com.sydero.bean;

import android.graphics.drawable.Drawable;

/**
 * A process row as ItemCore shows it: icon, name and memory in bytes.
 */
public class ProcessInfoBean {

    public Drawable icon;
    public String name;
    /** Memory used, in bytes. */
    public long memeSize;
}
