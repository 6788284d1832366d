/*
 * Two screen tests on a device faked through Host. The first builds MemoryCleanActivity without
 * usage access, drains the activities it started, then denies the camera request it made and reads
 * the AppInfo1 log. The second installs another app, fakes two running processes and binds
 * CoreService before CleanCoreTest starts. It then follows the scan, the clear and the screen's
 * destruction through the shown texts, the AppInfo3 log and the ActivityManager shadow.
 */
package com.sydero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.sydero.page.activity.main.CleanCoreTest;
import com.sydero.page.activity.main.MemoryCleanActivity;
import com.sydero.service.CoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;

/** The memory clean screen, and the process clean screen with CoreService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void memoryScreenOpensUsageSettingsAndAsksForTheCamera() {
        Host.device(false);
        MemoryCleanActivity screen = Robolectric.buildActivity(MemoryCleanActivity.class).setup().get();
        List<String> started = new ArrayList<>();
        // Every started intent is drained because the screen may start more than one; only the
        // presence of the usage-access settings intent is checked, not its position.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            started.add(i.getAction());
        }
        assertTrue(started.contains(Settings.ACTION_USAGE_ACCESS_SETTINGS));

        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one message under the tag, and it must be "Denied".
        assertEquals(Arrays.asList("Denied"), Host.logged("AppInfo1"));
    }

    @Test
    public void checkListsTheRunningProcessesAndClearKillsThem() throws Exception {
        Host.install("com.other", "Other", 10201, 0);
        ShadowActivityManager am = shadowOf(app.getSystemService(ActivityManager.class));
        am.setProcesses(Arrays.asList(new RunningAppProcessInfo("com.other:remote", 4321, null),
                new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null)));
        // Bound before the screen is built, so the bindService call the screen makes during setup
        // finds the binder.
        Host.bind(CoreService.class);
        ActivityController<CleanCoreTest> controller = Robolectric.buildActivity(CleanCoreTest.class).setup();
        CleanCoreTest screen = controller.get();
        // Setup leaves exactly one service connection open.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertTrue(Host.shown(screen).contains("内存清理"));

        // Before a scan, "clear" does nothing.
        screen.findViewById(R.id.btn_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.logged("AppInfo3").isEmpty());

        screen.findViewById(R.id.check_version).performClick();
        // Both processes must be listed by their app labels, "Other" for the installed package and
        // "Cleaner" for the app itself.
        Poll.until("the screen", () -> Host.shown(screen).containsAll(Arrays.asList("Other", "Cleaner")));
        screen.findViewById(R.id.btn_clear).performClick();
        Poll.until("the screen", () -> Host.logged("AppInfo3").contains("onCleanCompleted"));
        // The app's own process is spared, the other one killed by its package name.
        assertEquals("com.other", am.getBackgroundPackage());
        // Closing the screen ends its service connection.
        controller.destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
