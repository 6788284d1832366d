/*
 * Plain holder for a group header's state. The setters only store values, so size and count stay
 * at whatever the caller last set. Nothing here recalculates them from the group's rows.
 */
package com.sydero.bean;

/**
 * Header of a group in the APK and uninstall lists: installed or not, whether the whole group is
 * checked, and the group's total size and count.
 */
public class ApkInstallInfo {

    private boolean install;
    private boolean checked;
    private long size;
    private int count;

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
