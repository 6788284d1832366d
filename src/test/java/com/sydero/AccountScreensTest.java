/*
 * Starts three account screens directly and checks their visible texts through a depth-first walk
 * of the content view. The walk lists every shown TextView in layout order, so index 0 is the
 * first visible text and is taken as the screen title.
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydero.page.activity.main.AccountAboutActivity;
import com.sydero.page.activity.main.UserCreateAccountActivity;
import com.sydero.page.activity.main.UserMessageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account screens, started directly, show their layouts. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown drops views that are gone, invisible or under a hidden parent; buttons count
        // too, since they are TextViews.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            // A parent's text is added before its children's, which keeps the list in layout
            // order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void accountScreensShowTheirLayouts() {
        Activity create = Robolectric.buildActivity(UserCreateAccountActivity.class).setup().get();
        assertEquals(create.getString(R.string.create_account), texts(create).get(0));
        // texts rebuilds the list on each call; the description only needs to appear somewhere in
        // it.
        assertTrue(texts(create).contains(create.getString(R.string.create_account_des)));

        Activity message = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        assertEquals(message.getString(R.string.user_message), texts(message).get(0));
        assertEquals(message.getString(R.string.get_pro), ((TextView) message.findViewById(R.id.btn_get_pro)).getText().toString());
        // Only checks that a click listener is set; what the button would start is never run.
        assertTrue(message.findViewById(R.id.btn_get_pro).hasOnClickListeners());

        Activity about = Robolectric.buildActivity(AccountAboutActivity.class).setup().get();
        List<String> aboutTexts = texts(about);
        assertEquals(about.getString(R.string.about), aboutTexts.get(0));
        assertTrue(aboutTexts.contains(about.getString(R.string.app_name)));
        assertTrue(aboutTexts.contains(about.getString(R.string.check_update)));
        assertTrue(aboutTexts.contains(about.getString(R.string.privacy)));
    }
}
