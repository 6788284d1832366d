/*
 * Two tests of the permission paths. The first calls onRequestPermissionsResult on an
 * AboutActivity directly, for four request codes, first granted and then denied, and reads the
 * latest AlertDialog. The second grants CAMERA on the app, calls PermissionUtils.dealPermission on
 * a UserMessageActivity, and answers the request it recorded using that request's own code.
 */
package com.sydero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.sydero.page.activity.main.AboutActivity;
import com.sydero.page.activity.main.UserMessageActivity;
import com.sydero.permission.PermissionListener;
import com.sydero.permission.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * A refused camera (0), audio (1), storage (3) or phone-state (5) request shows the permission dialog;
 * PermissionUtils.dealPermission grants held permissions at once and hands a refused one to permissionDenied.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @Test
    public void refusedPermissionShowsTheDialog() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // perms, names and codes are parallel arrays: index 2, for example, pairs
        // WRITE_EXTERNAL_STORAGE with the word "storage" and request code 3.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        String[] names = {"camera", "microphone", "storage", "phone"};
        int[] codes = {0, 1, 3, 5};
        for (int i = 0; i < codes.length; i++) {
            // Granted: nothing shown.
            activity.onRequestPermissionsResult(codes[i], new String[]{perms[i]}, new int[]{PackageManager.PERMISSION_GRANTED});
            // ShadowDialog keeps every dialog shown so far, and each earlier denied round added
            // one, so the count must equal i; a granted result that showed a dialog would make it
            // i + 1.
            assertEquals(i, ShadowDialog.getShownDialogs().size());
            activity.onRequestPermissionsResult(codes[i], new String[]{perms[i]}, new int[]{PackageManager.PERMISSION_DENIED});
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertTrue(shadowOf(dialog).getMessage().toString().contains(names[i]));
            // Dismissed so the next round starts with no dialog showing; the shown-dialogs list
            // still keeps it, which is why the count grows by one each round.
            dialog.dismiss();
        }
    }

    @Test
    public void heldPermissionsAreGrantedAtOnceAndRefusedOnesDenied() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        // answer[0] receives the granted list and answer[1] the denied list; the array lets the
        // anonymous listener write results the test can read.
        String[][] answer = new String[2][];
        PermissionListener listener = new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                answer[0] = permission;
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                answer[1] = permission;
            }
        };

        PermissionUtils.dealPermission(activity, listener, Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, answer[0]);
        // No request was recorded, so the held permission was answered without asking the system.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Reset so the check at the end shows that the mixed request reported no grants.
        answer[0] = null;
        PermissionUtils.dealPermission(activity, listener, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // The reply reuses the request's code and permissions, with CAMERA granted and
        // RECORD_AUDIO denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, answer[1]);
        // With one permission refused, permissionGranted is not called at all, not even for the
        // granted CAMERA.
        assertNull(answer[0]);
    }
}
