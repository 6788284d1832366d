/*
 * Builds MainActivity and checks two behaviours. Clicking the action bar's second child opens the
 * start drawer, but it only counts as open once frames have been drawn while the looper advances.
 * Then onBackPressed twice leaves for the launcher: the first press shows the touch_again_to_exit
 * toast and starts nothing, and a second press one second of looper time later starts a home
 * intent.
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.sydero.page.activity.main.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The action bar's left slot opens the drawer; back twice within 2 s goes home. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void leftSlotOpensDrawerAndBackTwiceGoesHome() throws Exception {
        TestServer.get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // WgActionBarBase's children: title, left slot, right slot.
        ((ViewGroup) activity.findViewById(R.id.a_main_actionbar)).getChildAt(1).performClick();
        // The drawer slides in as frames are drawn (Robolectric draws none by itself).
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so each draw covers the whole window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms is 960 ms of looper time, long enough for the slide to finish.
        for (int frame = 0; frame < 60; frame++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.touch_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // One second falls inside the two-second window, so the next press counts as the second.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
