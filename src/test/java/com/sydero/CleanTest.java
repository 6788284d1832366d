/*
 * Drives a whole clean through MainActivity, ScanActivity and ScanFinishActivity, with two shadow
 * apps holding 3 MB and 1 MB of cache, and checks what lands in SpHelper and on screen. The scan's
 * result intent is handed back to the main screen by hand, since Robolectric does not deliver it.
 * A second test covers the weekly reset that MainActivity runs when it starts.
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.sydero.page.activity.main.MainActivity;
import com.sydero.page.activity.main.ScanActivity;
import com.sydero.page.activity.main.ScanFinishActivity;
import com.sydero.service.CleanerService;

import java.util.Arrays;
import java.util.Calendar;

import lib.frame.utils.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The cache clean and the bookkeeping of cachesize, cachetotalsize and lasttime. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CleanTest {
    private static final long MB = Host.MB;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SpHelper sp = SpHelper.getInstance(app);

    @Test
    public void cleanStoresTheTotalsAndShowsTheSize() throws Exception {
        TestServer.get();
        long now = Host.syncClock();
        // 26 hours back always falls before the start of today, so the stored 7 MB is not counted
        // as today's.
        sp.setLong("lasttime", now - 26 * 3600_000L); // yesterday
        sp.setLong("cachesize", 7 * MB);
        sp.setLong("cachetotalsize", 5 * MB);
        Host.device(true);
        Host.install("com.alpha", "Alpha", 10101, 3 * MB);
        Host.install("com.beta", "Beta", 10102, MB);
        Host.bind(CleanerService.class);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing was cleaned today yet; the week's total stays.
        assertTrue(Host.shown(main).contains("Cleaned today: 0 B,This week: 5.0 MB"));

        Host.touch(main.findViewById(R.id.a_main_scan));
        // Main starts the scan for a result; the recorded intent builds the scan screen and is
        // later handed back together with the result.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        Poll.until("the screen", () -> Host.shown(scan).contains("Scan complete"));
        RecyclerView list = scan.findViewById(R.id.a_scan_list);
        assertEquals(2, list.getAdapter().getItemCount());

        scan.findViewById(R.id.a_scan_clean).performClick();
        Poll.until("the screen", scan::isFinishing);
        assertEquals(0, list.getAdapter().getItemCount());
        // Today's figure is replaced by the 3 + 1 MB just cleaned rather than added to the 7 MB
        // from an earlier day, while the week's total adds it: 5 + 4 = 9 MB.
        assertEquals(4 * MB, sp.getLong("cachesize", 0));
        assertEquals(9 * MB, sp.getLong("cachetotalsize", 0));
        long last = sp.getLong("lasttime", 0);
        // lasttime must be set to the time of the clean, within a minute of the synced clock.
        assertTrue(last >= now && last < now + 60_000);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals(4 * MB, result.getLongExtra("size", 0));

        // receiveResult calls main's onActivityResult; idling then lets the screen update and
        // start the finish screen.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.shown(main).contains("Cleaned today: 4.0 MB,This week: 9.0 MB"));
        Intent next = shadowOf(main).getNextStartedActivity();
        ScanFinishActivity finish = Robolectric.buildActivity(ScanFinishActivity.class, next).setup().get();
        assertTrue(Host.shown(finish).containsAll(Arrays.asList("4.0 MB", "Cleaning finished")));
    }

    /**
     * MainActivity.check(): on a Monday the week's total starts again, once that day; on other days it
     * stays. The app reads the JVM's clock, so which branch runs depends on the day the test runs.
     */
    @Test
    public void theWeeklyTotalStartsAgainOnceOnMonday() throws Exception {
        TestServer.get();
        long now = Host.syncClock();
        boolean monday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        sp.setLong("firsttime", now - 7 * 24 * 3600_000L);
        sp.setLong("cachetotalsize", 9 * MB);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The default of -1 tells a missing key apart from a reset to 0.
        assertEquals(monday ? 0 : 9 * MB, sp.getLong("cachetotalsize", -1));

        sp.setLong("cachetotalsize", 2 * MB);
        // check() formats the stored total; on a Monday it would clear the 2 MB again if the reset
        // ran more than once that day.
        assertEquals("This week: 2.0 MB", main.check());
    }
}
