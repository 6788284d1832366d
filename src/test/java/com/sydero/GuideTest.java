/*
 * Starts MainActivity, clicks its limite_serial_number view and builds SerialNumberActivity from
 * the intent that click started, so the guide is reached the way a user reaches it. The test then
 * moves the ViewPager through all five pages and checks that only the dot at the current index is
 * enabled. Last, it pairs the fun_des_list and normal_fun_have string arrays by index and matches
 * them against the rows of the function list.
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydero.page.activity.main.MainActivity;
import com.sydero.page.activity.main.SerialNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide's five pages, its dots, and page 5's function list with the free mark only on "y" rows. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void dotsFollowThePagesAndPageFiveListsTheFunctions() throws Exception {
        // Called first, before any activity is built, as the other screen tests also do.
        TestServer.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.limite_serial_number).performClick();
        // The intent recorded by the click is passed on, so the guide gets whatever extras
        // MainActivity put on it.
        SerialNumberActivity guide = Robolectric.buildActivity(SerialNumberActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = guide.findViewById(R.id.free_function_views);
        ViewGroup dots = guide.findViewById(R.id.function_tag_point);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        for (int page = 0; page < 5; page++) {
            pager.setCurrentItem(page);
            // Idling runs the work posted by the page change, so the dots are read after they have
            // been updated.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 5; i++) {
                // On page 2, for example, dot 2 must be enabled and dots 0, 1, 3 and 4 disabled.
                assertEquals("page " + page + " dot " + i, i == page, dots.getChildAt(i).isEnabled());
            }
        }

        String[] names = guide.getResources().getStringArray(R.array.fun_des_list);
        String[] free = guide.getResources().getStringArray(R.array.normal_fun_have);
        // The list sits on one of the pager's pages, so it is looked up through the pager rather
        // than the activity.
        ListView list = pager.findViewById(R.id.function_list);
        // ListView has children only for rows it has laid out, so this also needs every function
        // to fit on screen at once.
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.function_name)).getText().toString());
            assertNotNull(row.findViewById(R.id.pro_fun).getBackground());
            // free[i] must exist for every name, so normal_fun_have must be at least as long as
            // fun_des_list, or this throws ArrayIndexOutOfBoundsException.
            if (free[i].equals("y")) {
                assertNotNull(names[i], row.findViewById(R.id.normal_fun).getBackground());
            } else {
                assertNull(names[i], row.findViewById(R.id.normal_fun).getBackground());
            }
        }
    }
}
