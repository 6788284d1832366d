/*
 * Covers the update path from end to end. Either MainActivity setup or AboutActivity's check
 * button asks the server for its version, and a newer versionCode opens MyUpdateDialog listing the
 * change log. The dialog's update button requests storage permissions; once they are granted,
 * downloadApkUtil fetches the APK behind a MyProgressDialog and starts the package installer.
 * Dialogs are found through ShadowDialog's latest dialog, so each test reads it right after the
 * step that opens it. Download failure, cancelling and the progress label's placement are each
 * checked on their own.
 */
package com.sydero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydero.bean.VersionInfo;
import com.sydero.http.HttpResult;
import com.sydero.page.activity.main.AboutActivity;
import com.sydero.page.activity.main.MainActivity;
import com.sydero.utils.downloadApkUtil;
import com.sydero.view.dlg.MyProgressDialog;
import com.sydero.view.dlg.MyUpdateDialog;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update check against the stand-in server, the update dialog and the APK download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** Waits for the update dialog that the server's newer versionCode (2 > 1) opens. */
    private static MyUpdateDialog updateDialog() throws Exception {
        // Polls because the version reply arrives asynchronously; checking isShowing as well rules
        // out an update dialog that was already dismissed.
        Poll.until("update dialog", () -> ShadowDialog.getLatestDialog() instanceof MyUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MyUpdateDialog) ShadowDialog.getLatestDialog();
    }

    private static String[] lines(Dialog dialog) {
        LinearLayout des = dialog.findViewById(R.id.update_des);
        // One TextView per log line, in the order the dialog added them.
        String[] lines = new String[des.getChildCount()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = ((TextView) des.getChildAt(i)).getText().toString();
        }
        return lines;
    }

    @Test
    public void newerVersionOpensDialogAndEqualOneIsAlreadyNewest() throws Exception {
        TestServer.get();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertArrayEquals(new String[]{"Faster cache scan", "Bug fixes"}, lines(updateDialog()));
        // Dismissed so that the check after AboutActivity's click cannot pass on this same dialog.
        updateDialog().dismiss();

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tx_check_update).performClick();
        assertArrayEquals(new String[]{"Faster cache scan", "Bug fixes"}, lines(updateDialog()));
        updateDialog().dismiss();
        // The server's data is fixed, so a reply with the installed versionCode is parsed as LogicRequest parses it.
        String reply = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"versionCode\":1,\"log\":[],\"downloadUrl\":\"\"}}";
        HttpResult<VersionInfo> parsed = new Gson().fromJson(reply, new TypeToken<HttpResult<VersionInfo>>() { }.getType());
        // Fed straight to the callback: with versionCode 1, equal to the installed one, a toast
        // appears instead of the dialog.
        about.onHttpCallBack(1, 12, reply, null, parsed);
        assertEquals(about.getString(R.string.already_new_version), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateAsksStorageDownloadsAndStartsInstaller() throws Exception {
        Host.freshFileProvider();
        TestServer.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyUpdateDialog dialog = updateDialog();
        dialog.getUpdateTextView().performClick();
        // Idling runs the work the click posted, which closes the dialog and issues the permission
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // Robolectric records the permission request as a started activity; consuming it here
        // leaves the installer intent next in the queue.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The result is delivered by hand, since Robolectric does not answer the request itself;
        // both entries are marked granted, matching the grants above.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Checked before the main looper runs, which would let a finished download close it.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof MyProgressDialog);
        assertTrue(progress.isShowing());

        // The poll keeps waiting until the download finishes and queues the installer intent.
        Poll.until("installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // In the app's own folder, which no other app can write.
        assertEquals("content://com.sydero/files/Clean.apk", install.getData().toString());
        // Without the read grant, the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The saved file is opened as a zip, which shows that a complete archive arrived rather
        // than a partial file.
        try (ZipFile apk = new ZipFile(new File(activity.getFilesDir(), "Clean.apk"))) {
            assertNotNull(apk.getEntry("README.txt")); // the stand-in server's APK
        }
        // By now, the finished download has closed the progress dialog.
        assertFalse(progress.isShowing());
    }

    /** A download that fails (no connection, an error status) closes the progress dialog and says so. */
    @Test
    public void failedDownloadClosesProgressAndSaysSo() throws Exception {
        TestServer.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One address refuses the connection and the other gets an error status, covering both
        // kinds of failure named above.
        for (String url : new String[]{"http://127.0.0.1:1/Clean.apk", System.getProperty("sydero.host") + "/none.apk"}) {
            // Reset on each round so the poll waits for this download's toast rather than the
            // previous one's.
            ShadowToast.reset();
            new downloadApkUtil(activity).download(url);
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            Poll.until("the failure", () -> ShadowToast.getLatestToast() != null);
            assertEquals(activity.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
            assertFalse(progress.isShowing());
            // A failed download starts no installer.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void cancelOnlyCloses() throws Exception {
        TestServer.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyUpdateDialog dialog = updateDialog();
        dialog.getCancelTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only the update dialog was ever shown, so cancelling opened no progress dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** MyProgressDialog.setPos: the label is centred on the fill end, 0.4 of its width left of it near the right end, at 5% of its width near the left. */
    @Test
    public void progressLabelFollowsTheBar() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        MyProgressDialog dialog = new MyProgressDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressBar bar = dialog.findViewById(R.id.progressBarHorizontal);
        TextView label = dialog.findViewById(R.id.progress_value);
        float w = bar.getWidth();
        int tW = label.getWidth();
        // Bounds on the laid-out sizes, so that the three expected margins below differ from each
        // other.
        assertTrue(w > 2 * tW && w < 100 * tW);
        dialog.setMax(200);
        for (int p : new int[]{100, 199, 1}) {
            // fill is the x position of the bar's filled end: at p = 100 of 200, it is w / 2.
            float fill = w * ((float) p / 200f);
            dialog.setProgress(p);
            // p = 100 centres the label on the fill end (fill − 0.5·tW), p = 199 near the right
            // end uses fill − 0.4·tW, and p = 1 near the left pins it at 0.05·tW; each value is
            // truncated to an int, as leftMargin is.
            int expected = p == 100 ? (int) (fill - 0.5 * tW) : p == 199 ? (int) (fill - 0.4 * tW) : (int) (0.05 * tW);
            assertEquals(expected, ((ViewGroup.MarginLayoutParams) label.getLayoutParams()).leftMargin);
            // The label shows p / 2 using integer division: 100 gives 50%, 199 gives 99%, and 1
            // gives 0%.
            assertEquals(p / 2 + "%", label.getText().toString());
            assertEquals(p, bar.getProgress());
        }
    }
}
