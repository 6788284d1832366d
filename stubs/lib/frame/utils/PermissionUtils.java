// Stand-in for the missing lib.frame framework: the refused-permission dialog.
package lib.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

    public enum PermissionType {
        CAMERA("camera"), RECORD_AUDIO("microphone"), WRITE_EXTERNAL_STORAGE("storage"), READ_PHONE_STATE("phone");

        private final String label;

        PermissionType(String label) {
            this.label = label;
        }
    }

    /** Tells the user the permission was refused and offers the app's settings page. */
    public static void showPermissionDialog(final Activity activity, PermissionType type) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission needed")
                .setMessage("The " + type.label + " permission was refused. Allow it in Settings to use this feature.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
