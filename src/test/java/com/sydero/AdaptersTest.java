/*
 * Feeds rows straight to the app's list screens and adapters, with no real scan, and compares the
 * shown texts row by row using helpers shared from ProgrammeManagerTest. Each RecyclerView sits in
 * a bare activity and is laid out by idling the main looper, while ListView rows are built through
 * getView, once with a reused row. The last test installs shadow packages, lets
 * ProgrammeManagerFragment find them, and then drives its tick and uninstall logic.
 */
package com.sydero;

import static com.sydero.ProgrammeManagerTest.find;
import static com.sydero.ProgrammeManagerTest.idle;
import static com.sydero.ProgrammeManagerTest.packageInfo;
import static com.sydero.ProgrammeManagerTest.texts;
import static com.sydero.ProgrammeManagerTest.ticks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.sydero.adapter.AdapterCache;
import com.sydero.adapter.ApkManagerAdapter;
import com.sydero.adapter.PreinstallProgrammeAdapter;
import com.sydero.bean.AppInfo;
import com.sydero.bean.AppProcessInfo;
import com.sydero.bean.CacheListItem;
import com.sydero.page.activity.main.CleanCoreTest;
import com.sydero.page.activity.main.SerialNumberActivity;
import com.sydero.page.fragment.ProgrammeManagerFragment;
import com.sydero.service.CoreService;
import com.sydero.view.item.ItemCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.frame.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The list bases and adapters bind rows from their data and report clicks by position. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listActivityAndCacheAdapterBindRows() throws Exception {
        CoreService service = Robolectric.setupService(CoreService.class);
        // Binding CoreService from the screen now hands back this service's binder, so the screen
        // gets this set-up instance when it binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class), service.onBind(null));
        CleanCoreTest screen = Robolectric.buildActivity(CleanCoreTest.class).setup().get();
        idle();
        // Results go straight to the scan callback: 3L << 20 = 3,145,728 bytes shows as "3.00MB",
        // and 1536 bytes, which is 1536 / 1024, as "1.50KB".
        screen.onScanCompleted(screen, Arrays.asList(process("Maps", 3L << 20), process("Mail", 1536)));
        idle();
        List<ItemCore> rows = find(screen.getWindow().getDecorView(), ItemCore.class);
        assertEquals(Arrays.asList("Maps", DateUtil.getMillon(0), "3.00MB"), texts(rows.get(0)));
        assertEquals(Arrays.asList("Mail", DateUtil.getMillon(0), "1.50KB"), texts(rows.get(1)));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterCache cache = new AdapterCache(host);
        // Arrays.asList has a fixed size, so the rows are copied into an ArrayList that can be
        // emptied; this adapter shows 2048 bytes as "2.0 KB" and 10 bytes as "10 B".
        cache.setLists(new ArrayList<>(Arrays.asList(new CacheListItem("a", "Alpha", null, 2048), new CacheListItem("b", "Beta", null, 10))));
        RecyclerView list = recycler(host, cache);
        assertEquals(Arrays.asList("Alpha", "2.0 KB", "Beta", "10 B"), texts(list));
        cache.removeData();
        assertEquals(0, cache.getItemCount());
        // The item count drops at once, but the RecyclerView removes its child views on a later
        // layout pass, hence the poll.
        Poll.until("the list", () -> list.getChildCount() == 0);
    }

    @Test
    public void programmeAdaptersBindRowsByPositionAndReportClicks() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<AppInfo> apks = Arrays.asList(app("Alpha", true, 3000), app("Beta", false, 2000), app("Gamma", true, 1000));
        // Three apps get five tick flags, one per row with both headers included. Installed apps
        // come first, in their given order, under a header counting 2 whose size is 3000 + 1000
        // bytes shown as "4.00 kB" (units of 1000); Beta follows under the second header.
        ApkManagerAdapter apkAdapter = new ApkManagerAdapter(host, apks, Arrays.asList(false, false, false, false, true));
        List<Integer> clicked = new ArrayList<>();
        apkAdapter.setItemClickListener(clicked::add);
        RecyclerView list = recycler(host, apkAdapter);
        assertEquals(Arrays.asList("Installed", "2", "4.00 kB", "Alpha", "v3000", "3.00 kB", "Gamma", "v1000", "1.00 kB",
                "Not installed", "1", "2.00 kB", "Beta", "v2000", "2.00 kB"), texts(list));
        assertEquals(Arrays.asList(false, false, false, false, true), ticks(list));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks are reported by adapter position, so the headers at positions 0 and 3 are
            // reported too.
            list.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), clicked);

        List<AppInfo> system = Arrays.asList(app("Sys", true, 4000), app("User", false, 5000));
        // Only the first app is marked system; its row shows name, version and size, while the
        // user app's row shows just the uninstall text, trailing space as written.
        system.get(0).isSystem = true;
        RecyclerView preList = recycler(host, new PreinstallProgrammeAdapter(host, system, Arrays.asList("4 KB", "5 KB")));
        assertEquals(Arrays.asList("Sys", "v4000", "4 KB", "Uninstall "), texts(preList.getChildAt(0)));
        assertEquals(Arrays.asList("Uninstall "), texts(preList.getChildAt(1)));
        // The holder of the system app, reused for the user app, keeps nothing of it.
        RecyclerView.ViewHolder reused = preList.getChildViewHolder(preList.getChildAt(0));
        preList.getAdapter().onBindViewHolder(reused, 1);
        assertEquals(Arrays.asList("Uninstall "), texts(reused.itemView));

        SerialNumberActivity guide = Robolectric.buildActivity(SerialNumberActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.free_function_views)).setCurrentItem(4, false);
        idle();
        ListView functions = guide.findViewById(R.id.function_list);
        assertEquals(6, functions.getAdapter().getCount());
        // Rows are built with no convertView and row 0's view is reused below; positions 0 and 3
        // fall on a free function and a pro-only one.
        View free = functions.getAdapter().getView(0, null, functions);
        View pro = functions.getAdapter().getView(3, null, functions);
        assertEquals(Arrays.asList("Junk and cache cleaning"), texts(free));
        assertEquals(Arrays.asList("Memory boost"), texts(pro));
        assertNotNull(free.findViewById(R.id.normal_fun).getBackground());
        assertNull(pro.findViewById(R.id.normal_fun).getBackground());
        assertNotNull(pro.findViewById(R.id.pro_fun).getBackground());
        // A free row reused for a pro-only row loses its free mark.
        assertNull(functions.getAdapter().getView(3, free, functions).findViewById(R.id.normal_fun).getBackground());
    }

    @Test
    public void apkAdapterWithoutInstalledAppsPutsTheSecondHeaderAtPositionOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Three flags cover the three rows: with no installed app the first header shows 0 and "0
        // B", and the second header follows at position 1.
        ApkManagerAdapter adapter = new ApkManagerAdapter(host, Arrays.asList(app("Beta", false, 2000)), Arrays.asList(false, false, false));
        RecyclerView list = recycler(host, adapter);
        assertEquals(Arrays.asList("Installed", "0", "0 B", "Not installed", "1", "2.00 kB", "Beta", "v2000", "2.00 kB"), texts(list));
    }

    /** ProgrammeManagerFragment with its UninstallProgrammeAdapter: entry 0 is the header, row 0 ticks all, unticking a row unticks it. */
    @Test
    public void programmeManagerFragmentShowsUserAppsAndItsSelectAllRow() throws Exception {
        Host.device(true);
        install("com.alpha", "Alpha", 0, 10001);
        install("com.bravo", "Bravo", 0, 10002);
        // The FLAG_SYSTEM package should be left out of this user list; each install also gives
        // its uid 10,000,000 cache bytes.
        install("com.system", "System", ApplicationInfo.FLAG_SYSTEM, 10003);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgrammeManagerFragment fragment = new ProgrammeManagerFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.a_upload_list);
        // every package thread has reported once the rows and the summed size are in
        Poll.until("the list", () -> list.getChildCount() == 3 && texts(list).contains("20.00 MB"));
        List<String> shown = texts(list);
        // Three children means the header and two app rows; "20.00 MB" is 2 × 10,000,000 bytes in
        // units of 1000.
        assertEquals(Arrays.asList("Installed", "3", "20.00 MB"), shown.subList(0, 3));
        // the rows come in the order the package threads finish, and entry 0 is the header's
        Set<String> rows = new HashSet<>(Arrays.asList(shown.get(3), shown.get(6)));
        // Entries 3 and 6 are the first texts of the two app rows, each row giving three texts,
        // and the two must differ.
        assertEquals(2, rows.size());
        assertTrue(Arrays.asList("Alpha", "Bravo", "Cleaner").containsAll(rows));

        // Row 1 is ticked alone; row 0 then ticks every row; unticking row 2 afterwards also
        // clears row 0, leaving only row 1 ticked.
        list.getChildAt(1).performClick();
        idle();
        assertEquals(Arrays.asList(false, true, false), ticks(list));
        list.getChildAt(0).performClick();
        idle();
        assertEquals(Arrays.asList(true, true, true), ticks(list));
        list.getChildAt(2).performClick();
        idle();
        assertEquals(Arrays.asList(false, true, false), ticks(list));

        // Uninstall hands every ticked app, not only the first, to the system uninstaller.
        list.getChildAt(2).performClick();
        idle();
        fragment.getView().findViewById(R.id.btn_uninstall).performClick();
        Set<String> uninstalled = new HashSet<>();
        // Drains every recorded start until none is left; each must be a delete intent whose data
        // is package:<name>, so the scheme-specific part is the package.
        for (Intent i; (i = shadowOf(host).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, i.getAction());
            uninstalled.add(i.getData().getSchemeSpecificPart());
        }
        // Rows 1 and 2 are ticked at this point, so two distinct packages are expected.
        assertEquals(2, uninstalled.size());
    }

    private void install(String pkg, String label, int flags, int uid) {
        PackageInfo info = packageInfo(pkg, label, uid);
        info.applicationInfo.flags = flags;
        info.applicationInfo.uid = uid;
        shadowOf(app.getPackageManager()).installPackage(info);
        Host.cache(uid, 10_000_000L);
    }

    private static AppProcessInfo process(String name, long bytes) {
        AppProcessInfo p = new AppProcessInfo();
        p.name = name;
        p.appName = name;
        p.memeSize = bytes;
        return p;
    }

    private static AppInfo app(String name, boolean installed, long bytes) {
        AppInfo a = new AppInfo();
        a.name = name;
        a.isInstall = installed;
        a.apkSize = bytes;
        a.versionCode = "v" + bytes;
        return a;
    }

    /**
     * Wraps the adapter in a vertical RecyclerView set as the whole content view, and idling runs
     * layout so the children exist on return.
     */
    private static RecyclerView recycler(Activity host, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        idle();
        return list;
    }
}
