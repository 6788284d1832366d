/*
 * Runtime permission requests that need no code in the calling activity. dealPermission checks
 * each permission. If any is missing, it adds a UI-less PermissionFragment that carries the
 * listener and the permission list. The fragment asks for the permissions in onCreate and receives
 * the answer in onRequestPermissionsResult. It then reports granted or denied and removes itself.
 * The listener lives only in that fragment's field.
 */
package com.sydero.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and hands the answer to a PermissionListener.
 */
public class PermissionUtils {

    /**
     * Fragment tag. Each dealPermission call that needs a request adds a new fragment under it.
     */
    private static final String TAG = "com.sydero.permission.PermissionUtils";
    /**
     * The only request code used. The answer reaches this fragment's own callback, which does not
     * compare it.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Calls permissionGranted at once when every permission is already held. Otherwise asks for
     * them through a headless fragment, which passes the answer on and then removes itself.
     */
    public static void dealPermission(AppCompatActivity activity, PermissionListener listener, String... permissions) {
        // The loop stops at the first permission not held. With no permissions passed, granted
        // stays true and permissionGranted gets an empty array.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            listener.permissionGranted(permissions);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mListener = listener;
        fragment.mPermissions = permissions;
        // commit is asynchronous, so the request starts only when the fragment reaches onCreate.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commit();
    }

    public static class PermissionFragment extends Fragment {

        private PermissionListener mListener;
        private String[] mPermissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has no listener and asks nothing.
            if (mPermissions != null) {
                requestPermissions(mPermissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            // grantResults runs parallel to permissions. For example, CAMERA granted and
            // RECORD_AUDIO refused gives denied = [RECORD_AUDIO].
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (mListener != null) {
                // An empty answer (the request was interrupted) counts as refused.
                if (denied.isEmpty() && permissions.length > 0) {
                    mListener.permissionGranted(permissions);
                } else {
                    mListener.permissionDenied(permissions.length > 0 ? denied.toArray(new String[0]) : mPermissions);
                }
            }
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
