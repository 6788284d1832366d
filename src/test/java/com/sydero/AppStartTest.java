/*
 * Starts the whole app under Robolectric, fakes storage, memory and the cleaning history, then
 * builds MainActivity and checks the figures beside its two progress bars. The same screen is
 * drawn into a bitmap with native graphics and written out as a PNG. A second test checks that
 * BaseService's foreground notification uses a channel that exists.
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydero.base.BaseService;
import com.sydero.bean.UserInfo;
import com.sydero.db.LogicDB;
import com.sydero.page.activity.main.MainActivity;
import com.sydero.utils.AppUtil;
import com.sydero.utils.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystem;

import lib.frame.utils.SpHelper;

/** The app's start, as the README runs it: App and MainActivity come up; the main screen's texts are printed and saved as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void appStartsAndShowsTheMainScreen() throws Exception {
        TestServer.get();
        Context app = RuntimeEnvironment.getApplication();
        // App.onCreate stored the channel (none in the APK: Walle's default) and opened the store.
        assertEquals("Get Android Stuff", SpHelper.getInstance(app).getString("channel", ""));
        assertEquals(0, LogicDB.getBox(UserInfo.class).count());
        // Host figures: external and data storage 4 GB each with 1 GB free; a quarter of the memory free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ShadowStatFs counts 4096-byte blocks, so 1 << 20 blocks make 4 GB in total and 1 << 18
        // blocks make 1 GB free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 18, 1 << 18);
        long total = AppUtil.getTotalMemory();
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        // A quarter free means three quarters used, hence the "75%" expected below.
        mem.availMem = total / 4;
        mem.totalMem = total;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
        long now = ShadowSystem.currentTimeMillis(); // the device clock the app reads
        SpHelper sp = SpHelper.getInstance(app);
        // lasttime at now makes cachesize count as today's cleaning: 3 << 20 bytes is the "3.0 MB"
        // expected below.
        sp.setLong("lasttime", now);
        sp.setLong("firsttime", now);
        sp.setLong("cachesize", 3 << 20);
        // 5L keeps the shift in long, since 5 << 30 as an int would overflow; 5 × 2^30 bytes shows
        // as "5.0 GB".
        sp.setLong("cachetotalsize", 5L << 30);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work the activity posted while starting, so the texts are final when
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // Blank lines left by empty texts collapse into one newline, so the prefix check sees
        // consecutive lines.
        String texts = String.join("\n", Host.shown(activity)).replaceAll("\n+", "\n").trim();
        System.out.println("Main screen:\n" + texts);
        // The full text is the failure message, so a mismatch prints what was actually shown.
        assertTrue(texts, texts.startsWith("Cleaner\nCleaned today: 3.0 MB,This week: 5.0 GB\n"));
        assertEquals("75%", text(activity, R.id.lottie_sd, 2));
        // Both stores are summed: 3 + 3 GB used of 4 + 4 GB, which is also the 75%.
        assertEquals("6.0 GB/8.0 GB", text(activity, R.id.lottie_sd, 3));
        assertEquals("75%", text(activity, R.id.lottie_memory, 2));
        assertEquals(StorageUtil.convertStorage(total - total / 4) + "/" + StorageUtil.convertStorage(total),
                text(activity, R.id.lottie_memory, 3));

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshotDir system property overrides the output folder, and mkdirs creates it if
        // it is missing.
        File dir = new File(System.getProperty("screenshotDir", "target/screenshots"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    /** BaseService, the app's foreground service, shows its notification on a channel of its own. */
    @Test
    public void baseServiceRunsInTheForegroundOnAChannel() {
        BaseService service = Robolectric.setupService(BaseService.class);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        // getNotificationChannel gives null for an id that was never registered, so a non-null
        // result proves the channel was created.
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel(shown.getChannelId()));
    }

    /** The text beside a wave progress bar: child i of its column. */
    private static String text(MainActivity a, int barId, int i) {
        return ((TextView) ((ViewGroup) a.findViewById(barId).getParent()).getChildAt(i)).getText().toString();
    }
}
