/*
 * Fakes installed packages and APK files on a 360x640dp xhdpi screen, opens
 * ProgrammeManagerActivity, and reads each tab's page through the fragment the activity created.
 * install writes a real file of the given size and uses it as sourceDir, so the sizes shown come
 * from file lengths. apk registers a PackageInfo for an archive file it writes. Rows are found by
 * view type in layout order, and click, ticks, names and texts turn them into plain values. Each
 * interaction idles the main looper 50 ms so list updates land before they are read, and initial
 * loading is awaited with Poll.
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydero.page.activity.main.MainActivity;
import com.sydero.page.activity.main.ProgrammeManagerActivity;
import com.sydero.page.fragment.ApkManagerFragment;
import com.sydero.page.fragment.PreInstallProgrammeFragment;
import com.sydero.page.fragment.UnInstallProgrammeFragment;
import com.sydero.view.block.BlockUnInstallHeader;
import com.sydero.view.item.ItemApk;
import com.sydero.view.item.ItemPreInstall;
import com.sydero.view.item.ItemUnInstall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.frame.utils.DateUtil;
import lib.frame.utils.SysTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The three tabs of ProgrammeManagerActivity, and their select-all and group rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgrammeManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Both storage permissions are granted before every test, before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void uninstallTabListsUserAppsNewestFirstAndUninstallsTheTickedOnes() throws Exception {
        TestServer.get();
        // The arguments are flags, lastUpdateTime and file size. Bravo was updated at 2,000,000
        // ms, after Alpha's 1,000,000, so Bravo comes first; System carries FLAG_SYSTEM and is
        // left out of this tab.
        install("com.alpha", "Alpha", 0, 1_000_000L, 1000);
        install("com.bravo", "Bravo", 0, 2_000_000L, 3000);
        install("com.system", "System", ApplicationInfo.FLAG_SYSTEM, 3_000_000L, 500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.programme_manager).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProgrammeManagerActivity.class.getName(), started.getComponent().getClassName());
        ProgrammeManagerActivity activity = Robolectric.buildActivity(ProgrammeManagerActivity.class, started).setup().get();

        View page = page(activity, UnInstallProgrammeFragment.class);
        Poll.until("the list", () -> names(page, ItemUnInstall.class).contains("Alpha"));
        // the app itself is installed too, as a user app
        assertEquals(Arrays.asList("Bravo", "Alpha", "Cleaner"), names(page, ItemUnInstall.class));
        // The app's own APK counts as an installed user app, so its file length is part of the
        // header's total.
        long own = new File(app.getApplicationInfo().sourceDir).length();
        View header = find(page, BlockUnInstallHeader.class).get(0);
        // 3 apps with 1000 + 3000 bytes from Alpha and Bravo plus the app's own length; System's
        // 500 bytes are not counted.
        assertEquals(Arrays.asList("Installed", "3", SysTools.getSuitableSize(4000 + own)), texts(header));
        View bravo = find(page, ItemUnInstall.class).get(0);
        // 3000 / 1024 = 2.93 KB; the date text is whatever DateUtil.getMillon gives for Bravo's
        // update time.
        assertEquals(Arrays.asList("Bravo", DateUtil.getMillon(2_000_000L), "2.93KB"), texts(bravo));

        click(bravo);
        TextView button = page.findViewById(R.id.btn_uninstall);
        assertEquals("Uninstall 1 app(s)", button.getText().toString());
        // Row 1 is Alpha, which is now ticked as well, making two.
        click(find(page, ItemUnInstall.class).get(1));
        // Empties the for-result queue, so the intents read next all come from the uninstall
        // click.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) { } // the start of this screen
        button.performClick();
        ShadowActivity.IntentForResult alpha = shadowOf(activity).getNextStartedActivityForResult(); // the last started
        assertEquals(Intent.ACTION_DELETE, alpha.intent.getAction());
        assertEquals(Uri.parse("package:com.alpha"), alpha.intent.getData());
        // The second read is Bravo's intent, the first uninstall to start.
        ShadowActivity.IntentForResult uninstall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Uri.parse("package:com.bravo"), uninstall.intent.getData());
        // Exactly two uninstall intents, one for each ticked row.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Removed first, so the package manager no longer has Bravo when its result arrives.
        shadowOf(app.getPackageManager()).removePackage("com.bravo");
        shadowOf(activity).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Alpha", "Cleaner"), names(page, ItemUnInstall.class));
        // Now 2 apps, with Alpha's 1000 bytes plus the app's own length.
        assertEquals(Arrays.asList("Installed", "2", SysTools.getSuitableSize(1000 + own)), texts(header));
        // Results in the order the uninstalls started: Alpha's row has moved up since.
        shadowOf(activity).receiveResult(alpha.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Cleaner"), names(page, ItemUnInstall.class));
    }

    @Test
    public void apkTabGroupsApkFilesAndInstallsOrDeletesTheTickedOnes() throws Exception {
        // This test builds content URIs, so FileProvider roots cached by an earlier test are
        // dropped first.
        Host.freshFileProvider();
        // Alpha is installed, so alpha.apk goes into the Installed group and the other two APKs
        // into Not installed.
        install("com.alpha", "Alpha", 0, 1L, 10);
        File ext = Environment.getExternalStorageDirectory();
        // APKs in a subfolder, in Download and at the root are all found; notes.txt is not an APK
        // and never appears.
        apk(new File(ext, "Download/alpha.apk"), "com.alpha", "Alpha", 2000);
        File beta = apk(new File(ext, "b/beta.apk"), "com.beta", "Beta", 3000);
        File gamma = apk(new File(ext, "gamma.apk"), "com.gamma", "Gamma", 1000);
        file(new File(ext, "notes.txt"), 10);
        ProgrammeManagerActivity activity = Robolectric.buildActivity(ProgrammeManagerActivity.class).setup().get();
        // Tab index 1 is the APK tab; 0 is uninstall and 2 is preinstalled.
        tab(activity, 1);

        View page = page(activity, ApkManagerFragment.class);
        Poll.until("the list", () -> names(page, ItemApk.class).size() == 3);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(page, ItemApk.class));
        List<BlockUnInstallHeader> headers = find(page, BlockUnInstallHeader.class);
        // 2000 / 1024 = 1.95 KB for the installed group; 3000 + 1000 = 4000 bytes, and 4000 / 1024
        // = 3.91 KB, for the other.
        assertEquals(Arrays.asList("Installed", "1", "1.95KB"), texts(headers.get(0)));
        assertEquals(Arrays.asList("Not installed", "2", "3.91KB"), texts(headers.get(1)));

        // The second header ticks its whole group, Beta and Gamma.
        click(headers.get(1));
        page.findViewById(R.id.btn_install).performClick();
        Set<String> opened = new HashSet<>();
        // Each started intent is an install view for one APK; a set is used so their order does
        // not matter.
        for (Intent install; (install = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            opened.add(install.getData().toString());
        }
        // The URIs use the com.sydero authority and the "external" root, with each path relative
        // to external storage.
        assertEquals(new HashSet<>(Arrays.asList("content://com.sydero/external/b/beta.apk", "content://com.sydero/external/gamma.apk")), opened);

        // Row 2 is Gamma; clicking it unticks it, which leaves only Beta ticked for deletion.
        click(find(page, ItemApk.class).get(2));
        page.findViewById(R.id.btn_delete).performClick();
        idle();
        // Only Beta's file is deleted; Gamma's file stays.
        assertFalse(beta.exists());
        assertTrue(gamma.exists());
        assertEquals(Arrays.asList("Alpha", "Gamma"), names(page, ItemApk.class));
        // 1000 bytes is under 1024, so the size is shown in bytes as 1000.00B.
        assertEquals(Arrays.asList("Not installed", "1", "1000.00B"), texts(find(page, BlockUnInstallHeader.class).get(1)));
    }

    @Test
    public void preinstalledTabListsSystemAppsOpensSettingsAndDropsARemovedApp() throws Exception {
        // Two system apps of 5000 and 2000 bytes; the user app does not appear on this tab.
        install("com.sys.big", "Big", ApplicationInfo.FLAG_SYSTEM, 1L, 5000);
        install("com.sys.small", "Small", ApplicationInfo.FLAG_SYSTEM, 1L, 2000);
        install("com.user", "User", 0, 1L, 9000);
        ProgrammeManagerActivity activity = Robolectric.buildActivity(ProgrammeManagerActivity.class).setup().get();
        tab(activity, 2);

        View page = page(activity, PreInstallProgrammeFragment.class);
        Poll.until("the list", () -> names(page, ItemPreInstall.class).contains("Small"));
        List<ItemPreInstall> rows = find(page, ItemPreInstall.class);
        // The version text is "v" plus the byte count, from packageInfo. Sizes here have one
        // decimal place: 5000 / 1024 = 4.88, shown as 4.9KB, and 2000 / 1024 = 1.95, shown as
        // 2.0KB.
        assertEquals(Arrays.asList("Big", "v5000", "4.9KB", "Uninstall "), texts(rows.get(0)));
        assertEquals(Arrays.asList("Small", "v2000", "2.0KB", "Uninstall "), texts(rows.get(1)));

        // For a system app, the row's uninstall button opens the app details settings page.
        rows.get(1).findViewById(R.id.tv_pre_item_uninstall).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.sys.small"), settings.getData());

        // Another package going away leaves the list as it is.
        shadowOf(app.getPackageManager()).removePackage("com.user");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.user")));
        idle();
        assertEquals(Arrays.asList("Big", "Small"), names(page, ItemPreInstall.class));
        // Removing a listed package and sending its broadcast drops only that row.
        shadowOf(app.getPackageManager()).removePackage("com.sys.small");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.sys.small")));
        idle();
        assertEquals(Arrays.asList("Big"), names(page, ItemPreInstall.class));
    }

    @Test
    public void uninstallHeaderTicksAllRowsAndFollowsThem() throws Exception {
        install("com.alpha", "Alpha", 0, 1L, 1000);
        install("com.bravo", "Bravo", 0, 2L, 3000);
        ProgrammeManagerActivity activity = Robolectric.buildActivity(ProgrammeManagerActivity.class).setup().get();
        View page = page(activity, UnInstallProgrammeFragment.class);
        Poll.until("the list", () -> names(page, ItemUnInstall.class).size() == 3);
        View header = find(page, BlockUnInstallHeader.class).get(0);
        TextView button = page.findViewById(R.id.btn_uninstall);

        click(header);
        // There are four marks, the header and then Bravo, Alpha and Cleaner, all ticked; the
        // button counts the 3 rows and not the header.
        assertEquals(Arrays.asList(true, true, true, true), ticks(page));
        assertEquals("Uninstall 3 app(s)", button.getText().toString());
        click(find(page, ItemUnInstall.class).get(1));
        // Unticking Alpha, row 1, also unticks the header.
        assertEquals(Arrays.asList(false, true, false, true), ticks(page));
        assertEquals("Uninstall 2 app(s)", button.getText().toString());
        click(find(page, ItemUnInstall.class).get(1));
        // Ticking Alpha again, with every other row ticked, ticks the header again.
        assertEquals(Arrays.asList(true, true, true, true), ticks(page));
        click(header);
        assertEquals(Arrays.asList(false, false, false, false), ticks(page));
        // With nothing ticked, the button text has no count.
        assertEquals("Uninstall ", button.getText().toString());
    }

    @Test
    public void apkGroupHeaderTicksOnlyItsGroupAndUntickingARowUnticksIt() throws Exception {
        install("com.alpha", "Alpha", 0, 1L, 10);
        install("com.beta", "Beta", 0, 1L, 10);
        File ext = Environment.getExternalStorageDirectory();
        apk(new File(ext, "alpha.apk"), "com.alpha", "Alpha", 3000);
        apk(new File(ext, "beta.apk"), "com.beta", "Beta", 2000);
        apk(new File(ext, "gamma.apk"), "com.gamma", "Gamma", 1000);
        ProgrammeManagerActivity activity = Robolectric.buildActivity(ProgrammeManagerActivity.class).setup().get();
        tab(activity, 1);
        View page = page(activity, ApkManagerFragment.class);
        Poll.until("the list", () -> names(page, ItemApk.class).size() == 3);

        click(find(page, BlockUnInstallHeader.class).get(0));
        // The marks are ordered header 0, Alpha, Beta, header 1, Gamma; the first header ticks
        // only its own group.
        assertEquals(Arrays.asList(true, true, true, false, false), ticks(page));
        click(find(page, ItemApk.class).get(1));
        // Row 1 is Beta; unticking it clears its group's header, while Alpha stays ticked.
        assertEquals(Arrays.asList(false, true, false, false, false), ticks(page));
        click(find(page, BlockUnInstallHeader.class).get(1));
        // The second header ticks Gamma, the only row in its group, and leaves the first group as
        // it was.
        assertEquals(Arrays.asList(false, true, false, true, true), ticks(page));
        click(find(page, ItemApk.class).get(2));
        // Unticking Gamma clears the second header too.
        assertEquals(Arrays.asList(false, true, false, false, false), ticks(page));
    }

    // --- host parts and view helpers ---

    private void install(String pkg, String label, int flags, long updated, int bytes) throws IOException {
        PackageInfo info = packageInfo(pkg, label, bytes);
        info.lastUpdateTime = updated;
        info.applicationInfo.flags = flags;
        // The APK file is written into the cache folder with the given byte count, and its length
        // is the size the screens show.
        info.applicationInfo.sourceDir = file(new File(app.getCacheDir(), pkg + ".apk"), bytes).getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private File apk(File file, String pkg, String label, int bytes) throws IOException {
        // getPackageArchiveInfo on this path then returns the given info, without the file being
        // parsed.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(file(file, bytes).getPath(), packageInfo(pkg, label, bytes));
        return file;
    }

    static PackageInfo packageInfo(String pkg, String label, int bytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "v" + bytes;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    private static File file(File file, int bytes) throws IOException {
        // mkdirs creates nested folders such as b/ for b/beta.apk; the file gets exactly that many
        // bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** The page view of the tab fragment that the activity itself created. */
    private static View page(ProgrammeManagerActivity activity, Class<? extends Fragment> type) {
        // The first fragment of the type wins; if there is none, an AssertionError names the type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    private static void tab(ProgrammeManagerActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.sliding_tab_programme_manager)).getChildAt(index).performClick();
        idle();
    }

    static void click(View row) {
        // Rows and headers that have an lt_programme_uninstall_top child are clicked there; other
        // views are clicked directly.
        View target = row.findViewById(R.id.lt_programme_uninstall_top);
        (target != null ? target : row).performClick();
        idle();
    }

    static void idle() {
        // Runs the main-looper tasks due within the next 50 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Views of a type in layout order. */
    static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    static List<String> names(View root, Class<? extends View> rowType) {
        List<String> out = new ArrayList<>();
        for (View row : find(root, rowType)) {
            // Every row of the given type must have a programme_name view, or this throws a
            // NullPointerException.
            out.add(((TextView) row.findViewById(R.id.programme_name)).getText().toString());
        }
        return out;
    }

    /** The shown texts of a row, in layout order. */
    static List<String> texts(View row) {
        List<String> out = new ArrayList<>();
        for (TextView t : find(row, TextView.class)) {
            // Empty texts are skipped, so blank views do not shift positions in the expected
            // lists; unlike Host.texts, visibility is not checked.
            if (t.length() > 0) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The check marks shown under root, in layout order (a tab's header comes first). */
    static List<Boolean> ticks(View root) {
        List<Boolean> out = new ArrayList<>();
        for (ImageView mark : find(root, ImageView.class)) {
            // Only views with this id count as marks; a mark is ticked when its drawable was
            // created from install_check.
            if (mark.getId() == R.id.ck_programme_uninstall) {
                out.add(shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.install_check);
            }
        }
        return out;
    }
}
