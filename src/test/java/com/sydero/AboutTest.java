/*
 * Robolectric tests of the About screen and the two screens it opens. Each test builds
 * AboutActivity, clicks an entry and reads the intent that Robolectric records instead of starting
 * it. That intent then builds the privacy or plan activity, so those screens start the way About
 * starts them. The checks cover the shared text, the privacy dialog that blocks until a button is
 * pressed, and the plan switch stored under the key "plan".
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.FacebookInitProvider;
import com.sydero.page.activity.main.AboutActivity;
import com.sydero.page.activity.main.PlanActivity;
import com.sydero.page.activity.main.PrivacyActivity;
import com.sydero.view.dlg.PrivacyDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lib.frame.utils.SpHelper;

/** The About, privacy and plan screens. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** The intent About fires for the entry with this id. */
    private static Intent open(int id) {
        // Each call builds a fresh About screen, so no earlier click lingers; the result is null
        // if the click starts nothing.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(id).performClick();
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionSharesAndOpensScreens() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.a_about_version)).getText().toString());

        // Google+: without an app that takes the share, "sharing failed"; with one, the send intent starts.
        about.findViewById(R.id.gg_share_button).performClick();
        // No activity resolves ACTION_SEND yet, so this first click must fail; registering the
        // resolver before it would break the toast check.
        assertEquals(about.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.share";
        target.activityInfo.name = "Share";
        // The resolve info is matched by action and by the text/plain type, the pair the share
        // intent is expected to carry.
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        about.findViewById(R.id.gg_share_button).performClick();
        Intent send = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://developers.google.com/+/"));

        // Facebook: the SDK is set up by its manifest provider (Robolectric creates none and grants no
        // manifest permission); its background requests are dropped (no other address is contacted).
        // With no Facebook app installed the share opens the web dialog in FacebookActivity.
        shadowOf(about.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        FacebookSdk.setExecutor(command -> { });
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        // setupContentProvider creates the provider under this authority and calls its onCreate,
        // after the executor and logging settings above are already in place.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.sydero.FacebookInitProvider");
        about.findViewById(R.id.fb_share_button).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.plan).performClick();
        assertEquals(PlanActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyDialogClosesOnlyByItsButtons() throws Exception {
        // Paths.get resolves against the JVM's working directory, so the test must run from the
        // module folder; the dialog must show this file's text exactly.
        String text = new String(Files.readAllBytes(Paths.get("src/main/assets/privacy.txt")), StandardCharsets.UTF_8);
        for (int button : new int[]{R.id.privacy_agree, R.id.privacy_refuse}) {
            // Each pass builds a new privacy screen from the intent About fires, because the
            // screen from the previous pass was finished by its button.
            Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, open(R.id.privacy)).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof PrivacyDialog);
            assertEquals(text, ((TextView) dialog.findViewById(R.id.privacy_text)).getText().toString());
            // A dialog that is not cancelable and stays up after a back press can be closed only
            // by its buttons.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            // Dismissal and finish may be posted to the main looper; idling runs that work before
            // the state is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertTrue(privacy.isFinishing());
        }
    }

    @Test
    public void planSwitchIsSavedAndRestoredAndItsLinkOpensTheBrowser() {
        // The same intent builds three plan screens in turn, and each reads the stored value anew,
        // as a restart would.
        Intent intent = open(R.id.plan);
        PlanActivity plan = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        Switch sw = plan.findViewById(R.id.switch_btn);
        assertFalse(sw.isChecked());
        sw.performClick();
        // The default passed is the opposite of the expected value, so this passes only if the key
        // was really written; the later check uses true as its default for the same reason.
        assertTrue(SpHelper.getInstance(plan).getBoolean("plan", false));
        plan = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        sw = plan.findViewById(R.id.switch_btn);
        assertTrue(sw.isChecked());
        sw.performClick();
        assertFalse(SpHelper.getInstance(plan).getBoolean("plan", true));
        plan = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        assertFalse(((Switch) plan.findViewById(R.id.switch_btn)).isChecked());

        TextView des = plan.findViewById(R.id.plan_des);
        Spanned text = (Spanned) des.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The single link covers the last 14 characters, exactly the length of "Privacy Policy".
        assertEquals(text.length() - 14, text.getSpanStart(links[0]));
        assertEquals(text.length(), text.getSpanEnd(links[0]));
        assertEquals("Privacy Policy", text.subSequence(text.length() - 14, text.length()).toString());
        // Calling onClick directly does what a tap on the span would do, and the started VIEW
        // intent must carry the policy address.
        links[0].onClick(des);
        Intent browser = shadowOf(plan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://policy.example/privacy/privacy.html", browser.getDataString());
    }
}
