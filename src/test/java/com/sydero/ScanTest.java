/*
 * Drives the cache-cleaning flow through real activities under Robolectric. MainActivity's scan
 * button opens usage-access settings, the finish screen or ScanActivity, depending on device
 * access and the stored "lasttime" value. ScanActivity's bound properties and result list are read
 * while a paused background executor holds the scan back. Each test sets its shared state first,
 * meaning the server, the clock, the preference and the installed packages, and only then builds
 * an activity that reads it at setup. The Test screen is checked only through what it logs.
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sydero.page.activity.main.MainActivity;
import com.sydero.page.activity.main.ScanActivity;
import com.sydero.page.activity.main.ScanFinishActivity;
import com.sydero.service.CleanerService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.frame.utils.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The cache scan, the test screen and the 30-minute rule of MainActivity.deal(). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void touchScansEveryAppWithCache() throws Exception {
        TestServer.get();
        // lasttime is set relative to the synced clock: 31 minutes back (31 × 60,000 ms) lies
        // beyond the half hour, so the scan path is taken.
        long now = Host.syncClock();
        SpHelper.getInstance(app).setLong("lasttime", now - 31 * 60_000L);
        Host.device(true);
        // Cache sizes of 3 MB, 1 MB and 0 give the expected total of 4.00, and only two list rows,
        // because Gamma's empty cache is not listed.
        Host.install("com.alpha", "Alpha", 10101, 3 * Host.MB);
        Host.install("com.beta", "Beta", 10102, Host.MB);
        // Beta has no version name, so the scan must still name and list a package that lacks one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.beta").versionName = null; // none set
        Host.install("com.gamma", "Gamma", 10103, 0);
        Host.bind(CleanerService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Host.touch(main.findViewById(R.id.a_main_scan));
        // ScanActivity is started for a result, so it is taken from the result queue, not the
        // plain started-activity queue.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());

        // The scan waits until the screen is up, to see what it shows meanwhile.
        PausedExecutorService background = new PausedExecutorService();
        // Until runAll, every AsyncTask that ScanActivity starts stays queued, so the callback
        // below is registered before any progress is published.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        List<String> shownWhileScanning = new ArrayList<>();
        scan.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int id) {
                // Records the text behind each property change: the scanning label for BR.scaning,
                // the running total for BR.scaned, and an empty string for any other id.
                shownWhileScanning.add(id == BR.scaning ? scan.getScaning() : id == BR.scaned ? scan.getScaned() : "");
            }
        });
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        // The first change is the zero total, published before any package is sized.
        assertEquals("0.00", shownWhileScanning.get(0));
        assertTrue(shownWhileScanning.containsAll(Arrays.asList("Scanning: Alpha", "Scanning: Beta")));
        assertTrue(Host.shown(scan).containsAll(Arrays.asList("4.00", "Scan complete")));
        RecyclerView list = scan.findViewById(R.id.a_scan_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.addAll(Host.texts(list.getChildAt(i)));
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.item_cache_icon)).getDrawable());
        }
        // Two rows of two texts each (name and size); Gamma, with 0 bytes, adds none.
        assertEquals(4, rows.size());
        assertTrue(rows.containsAll(Arrays.asList("Alpha", "3.0 MB", "Beta", "1.0 MB")));
        assertFalse(scan.findViewById(R.id.a_scan_stop).isShown());
        assertTrue(scan.findViewById(R.id.a_scan_clean).isShown());

        // This second scan's task is queued on the same paused executor and never runs, so the
        // screen stays mid-scan with its stop button visible; stop then finishes it.
        ScanActivity again = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        assertTrue(again.findViewById(R.id.a_scan_stop).isShown());
        again.findViewById(R.id.a_scan_stop).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutUsageAccessSettingsOpenAndWithinHalfAnHourTheFinishScreen() throws Exception {
        TestServer.get();
        long now = Host.syncClock();
        SpHelper.getInstance(app).setLong("lasttime", now - 31 * 60_000L);
        Host.device(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View scanButton = main.findViewById(R.id.a_main_scan);

        Host.touch(scanButton);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // 29 minutes back falls inside the half hour, so the finish screen opens even without
        // usage access.
        SpHelper.getInstance(app).setLong("lasttime", now - 29 * 60_000L);
        Host.touch(scanButton);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanFinishActivity.class.getName(), next.getComponent().getClassName());
        ScanFinishActivity finish = Robolectric.buildActivity(ScanFinishActivity.class, next).setup().get();
        assertTrue(Host.shown(finish).contains("Your phone was cleaned a moment ago"));
    }

    @Test
    public void testScreenScansAndLogsEachApp() throws Exception {
        Host.device(false);
        Host.install("com.alpha", "Alpha", 10101, 3 * Host.MB);
        Host.install("com.beta", "Beta", 10102, Host.MB);
        com.sydero.page.activity.main.Test screen =
                Robolectric.buildActivity(com.sydero.page.activity.main.Test.class).setup().get();

        screen.findViewById(R.id.check_version).performClick();
        // The Test screen reports only through its AppInfo3 log, so completion is awaited there
        // before the app names are checked.
        Poll.until("the screen", () -> Host.logged("AppInfo3").contains("onScanCompleted"));
        assertTrue(Host.logged("AppInfo3").containsAll(Arrays.asList("Alpha", "Beta")));
    }
}
