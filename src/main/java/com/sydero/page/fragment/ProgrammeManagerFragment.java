/*
 * Lists the installed apps with their sizes and lets the user tick rows and hand each ticked
 * package to the system uninstall screen. Loading starts in onCreateView through initDate: from
 * version 8 up, one thread per installed application reads its sizes through getAllAppTotalsizeO,
 * adds non-system apps to the shared appInfoList and posts message 0; below 8 the list comes from
 * AppInfoProvider and message 0 is posted only if it is not empty. Message 0 rebuilds the tick
 * flags and gathers one size string per app, either from apkSize or from reflective
 * getPackageSizeInfo callbacks, and posts message 1. Message 1 builds the adapter once the size
 * strings match the apps in count. onItemClick keeps isUninstall and indexs in step for the
 * button's uninstall loop.
 */
package com.sydero.page.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sydero.R;
import com.sydero.adapter.UninstallProgrammeAdapter;
import com.sydero.bean.AppInfo;
import com.sydero.bean.CacheListItemAdapter;
import com.sydero.utils.AppInfoProvider;
import com.sydero.utils.getAllProgrammeInfoUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.frame.utils.SystemTool;

@SuppressLint("ValidFragment")
public class ProgrammeManagerFragment extends Fragment implements UninstallProgrammeAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private UninstallProgrammeAdapter uninstallProgrammeAdapter;
    private List<String> codeSizes;
    private int version;
    /**
     * Written by many loader threads at once and read on the main thread, so a copy-on-write list
     * lets them add while the handler iterates.
     */
    private CopyOnWriteArrayList<AppInfo> appInfoList;
    /**
     * One flag per row of appInfoList; index 0 doubles as the select-all flag in onItemClick.
     */
    private List<Boolean> isUninstall;
    /**
     * Ticked positions in ascending order, rebuilt on each click; it stays null until the first
     * click.
     */
    private List<Integer> indexs;
    private Button mBtn;
    /**
     * Byte total built up by the getPkgSize callbacks; getCodeSizes uses a local of its own.
     */
    private long count;
    private String totalDes;
    private Activity activity;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // From version 8 up this runs once per installed application, so flags and sizes
                // are rebuilt from whatever the list holds at that moment.
                case 0:
                    isUninstall = new ArrayList<>();
                    if (appInfoList.size() > 0) {
                        for (int i = 0; i < appInfoList.size(); i++) {
                            isUninstall.add(false);
                        }
                    }
                    // From version 8 up the sizes are already in apkSize; below 8 they must be
                    // queried per package off this thread.
                    if (version >= 8) {
                        codeSizes = new ArrayList<>();
                        getCodeSizes();
                    } else {
                        new Thread() {
                            public void run() {
                                try {
                                    getPkgSize(activity, appInfoList);
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                    break;
                case 1:
                    // For example, three apps and three size strings set the adapter; any count
                    // mismatch leaves the screen as it is until a later message 1.
                    if (codeSizes.size() == appInfoList.size()) {
                        setAdapter();
                    }
                    break;
            }
        }
    };

    @SuppressLint("ValidFragment")
    public ProgrammeManagerFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取应用的存储大小
     */
    private void getCodeSizes() {
        long count = 0;
        for (AppInfo appInfo : appInfoList) {
            // Each app's byte count becomes a readable string in list order, so codeSizes lines up
            // with appInfoList by position.
            codeSizes.add(Formatter.formatFileSize(getContext(), appInfo.apkSize));
                // For example, apps of 1,000,000 and 2,500,000 bytes give a total of 3,500,000
                // bytes for totalDes.
                count +=appInfo.apkSize;
        }
        totalDes = Formatter.formatFileSize(getContext(), count);
        handler.sendEmptyMessage(1);
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override

    //创建View图面的时候
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
//        加载布局
        View view = inflater.inflate(R.layout.fragment_uninstall, null);
        //到相应的控件
        initUI(view);
        try {
            //将获取到的数据展式出来
            initDate();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initDate() throws IOException, PackageManager.NameNotFoundException {
        // The leading digits of the version string are parsed, e.g. "8.1.0" gives 8, "15" gives 15.
        version = Integer.parseInt(SystemTool.getSystemVersion().split("\\D", 2)[0]);
        // If usage access is not granted, appInfoList is left as it was and no message is posted.
        if (version >= 8) {
            if (getAllProgrammeInfoUtil.checkUsageStates(activity)) {
                appInfoList = new CopyOnWriteArrayList<>();
                // Flag 0 asks for the plain list; system apps are in it and are only dropped after
                // their sizes are read.
                List<ApplicationInfo> ais = activity.getBaseContext().getPackageManager().getInstalledApplications(0);
                for (int i = 0; i < ais.size(); i++) {
                    // The anonymous thread needs an effectively final copy of the loop index.
                    int finalI = i;
                    new Thread() {
                        public void run() {
                            // Each thread keeps its own package's sizes.
                            List<CacheListItemAdapter> allAppTotalsizeO = new ArrayList<>();
                            try {
                                // If reading fails, the list stays empty, nothing is added and the
                                // thread still posts message 0.
                                allAppTotalsizeO = getAllProgrammeInfoUtil.getAllAppTotalsizeO(activity.getBaseContext(), ais.get(finalI).packageName);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            for (CacheListItemAdapter item : allAppTotalsizeO) {
                                AppInfo appInfo = new AppInfo();
                                appInfo.packageName = item.getPackageName();
                                appInfo.name = item.getApplicationName();
                                appInfo.icon = item.getApplicationIcon();
                                appInfo.versionCode = item.getVersion();
                                appInfo.appLastUpdateTime = item.getLongupdatetime();
                                appInfo.isSystem = item.isSystem();
                                appInfo.isSdCard = item.isSdcard();
                                appInfo.apkSize = item.getTotalSize();
                                // Only non-system apps are kept for uninstalling.
                                if (!appInfo.isSystem) {
                                    appInfoList.add(appInfo);
                                }
                            }
                            handler.sendEmptyMessage(0);
                        }
                    }.start();
                }
            }
        } else {
            appInfoList = AppInfoProvider.getAppInfoList(activity);
            isUninstall = new ArrayList<>();
            // With an empty list no message is posted, so no adapter is built.
            if (appInfoList.size() > 0) {
                for (int i = 0; i < appInfoList.size(); i++) {
                    isUninstall.add(false);
                }
                handler.sendEmptyMessage(0);
            }

        }
    }

    private void initUI(View view) {
        recyclerView = view.findViewById(R.id.a_upload_list);
        mBtn = view.findViewById(R.id.btn_uninstall);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // Nothing is ticked yet if no row has been clicked.
                if (indexs != null) {
                    boolean removed = false;
                    // From the last ticked position down, so that a removal moves no row still to
                    // come.
                    for (int i = indexs.size() - 1; i >= 0; i--) {
                        // Position 0 is never uninstalled; in onItemClick it toggles every flag.
                        if (indexs.get(i) != 0) {
                            String packageName = appInfoList.get(indexs.get(i)).getPackageName();
                            // uninstall returns true as soon as the delete screen is started, so
                            // the row is dropped without waiting for the user's answer.
                            if (uninstall(packageName)) {
                                // The int cast picks remove(int index) rather than remove(Object).
                                appInfoList.remove((int) indexs.get(i));
                                indexs.remove(i);
                                removed = true;
                            }
                        }
                    }
                    // The list is loaded again once every ticked app has been handed over.
                    if (removed) {
                        try {
                            initDate();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Uses the adapter from setAdapter, so a tap before the first message 1
                        // meets a null field.
                        uninstallProgrammeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * A new layout manager and adapter are made on each matching message 1, fed with the current
     * apps, size strings, total and flags.
     */
    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        uninstallProgrammeAdapter = new UninstallProgrammeAdapter(activity, appInfoList, codeSizes, totalDes, isUninstall);
        uninstallProgrammeAdapter.setItemClickListener(this);
        recyclerView.setAdapter(uninstallProgrammeAdapter);
    }

    // 反射机制使用 getPackageSizeInfo 方法
    public void getPkgSize(final Context context, List<AppInfo> list) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        //通过反射获取PackageManager类的隐藏方法getPackageSizeInfo
        Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        codeSizes = new ArrayList<>();
        // Each load sums its sizes from zero.
        count = 0;
        for (int i = 0; i < list.size(); i++) {

            // Every package in the list gets its own query and its own observer.
            method.invoke(context.getPackageManager(), list.get(i).getPackageName(), new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                    // Results for several packages may arrive at once on binder threads.
                    synchronized (ProgrammeManagerFragment.this) {
                        getAllProgrammeSize(pStats);
                        // Code, cache and data sizes are added, for example 4,000,000 + 500,000 +
                        // 1,500,000 = 6,000,000 bytes. Strings are stored in the order the
                        // callbacks arrive, not list order.
                        codeSizes.add(Formatter.formatFileSize(context, (pStats.codeSize + pStats.cacheSize + pStats.dataSize)));
                    }
                    // Sent once per callback; the adapter appears when the last answer makes the
                    // counts equal.
                    handler.sendEmptyMessage(1);
                }

                private void getAllProgrammeSize(PackageStats pStats) {
                    // Running total across this load's observer callbacks.
                    count += (pStats.codeSize + pStats.cacheSize + pStats.dataSize);
                    totalDes = Formatter.formatFileSize(context, (count));

                }
            });

        }

    }


    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            if (isUninstall.get(position)) {
                for (int i = 0; i < isUninstall.size(); i++) {
                    isUninstall.set(i, false);
                }
            } else {
                for (int i = 0; i < isUninstall.size(); i++) {
                    isUninstall.set(i, true);
                }
            }
        } else {
            if (isUninstall.get(position)) {
                isUninstall.set(position, false);
                isUninstall.set(0, false);
            } else {
                isUninstall.set(position, true);
            }
        }

        // Rebuilt by an ascending scan, so indexs is sorted, which the button's backward walk
        // relies on.
        indexs = new ArrayList<>();
        for (int i = 0; i < isUninstall.size(); i++) {
            if (isUninstall.get(i)) {
                indexs.add(i);
            }
        }

        uninstallProgrammeAdapter.notifyDataSetChanged();
    }

    public boolean uninstall(String packageName) {
        // The package URI names the app for ACTION_DELETE, which opens the system uninstall
        // screen.
        Uri packageURI = Uri.parse("package:".concat(packageName));
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(packageURI);
        startActivity(intent);
        return true;
    }
}
