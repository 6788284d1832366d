package com.sydero.permission;

import android.support.annotation.NonNull;

/**
 * Answer to PermissionUtils.dealPermission.
 */
public interface PermissionListener {

    /** All the requested permissions are held. */
    void permissionGranted(@NonNull String[] permission);

    /** Some were refused; permission holds the refused ones. */
    void permissionDenied(@NonNull String[] permission);
}
