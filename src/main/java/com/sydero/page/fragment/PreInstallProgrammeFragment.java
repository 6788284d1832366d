/*
 * Lists the apps that AppInfoProvider marks as system apps, biggest package file first, and opens
 * an app's system settings page when its row is tapped. loadData gathers and sizes the apps on an
 * IO thread and hands the sorted list to vList on the main thread. A PackageReceiver, registered
 * in initList or lazyLoad (whichever runs first), listens for package removals and drops the
 * matching row, so an app removed from its settings page disappears from the list. onDestroy
 * unregisters the receiver and cancels a running scan.
 */
package com.sydero.page.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import com.sydero.R;
import com.sydero.base.BaseListFragment;
import com.sydero.bean.AppInfo;
import com.sydero.utils.AppInfoProvider;
import com.sydero.view.dlg.MyDialog;
import com.sydero.view.item.ItemPreInstall;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.frame.adapter.AdapterBaseList;
import lib.frame.adapter.WgAdapter;
import lib.frame.module.http.HttpHelper;
import lib.frame.utils.FileUtils;
import lib.frame.view.item.ItemBase;
import lib.frame.view.recyclerView.WgList;

@SuppressLint("ValidFragment")
public class PreInstallProgrammeFragment extends BaseListFragment<AppInfo> {
    Disposable disposable;
    private MyDialog myDialog;
    /**
     * Created and registered once; both initList and lazyLoad check for null so the same receiver
     * is not registered twice.
     */
    private PackageReceiver packageReceiver;
    private int clickPosition;

    @Override
    protected AdapterBaseList<AppInfo> setAdapter() {
        return new WgAdapter<AppInfo>(mContext) {
            @Override
            protected ItemBase<AppInfo> createItem(@NonNull Context context) {
                return new ItemPreInstall(context).setCallBack((type, position, params) -> {
                    // The package name is taken from the current list at the tapped adapter
                    // position, so it follows any rows the receiver has removed.
                    String packageName = (vList.getList().get(position)).getPackageName();
                    clickPosition = position;
                    getSettingPage(packageName);
                });
            }
        };
    }

    @Override
    protected void initList(WgList<AppInfo> vList) {
        vList.setRefreshEnable(false);
        myDialog = new MyDialog(mContext);
        rootView.setBackgroundResource(R.color.uninstall_root_color);
        if (packageReceiver == null) {
            packageReceiver = new PackageReceiver();
            packageReceiver.register(mContext);
        }
    }

    @Override
    protected void lazyLoad() {
        // The blocking dialog appears only when there are no rows yet.
        if (vList.getList().size() == 0) {
            myDialog.show();
        }
        vList.loadDataNoProgress();
        if (packageReceiver == null) {
            packageReceiver = new PackageReceiver();
            packageReceiver.register(mContext);
        }
    }

    @Override
    protected void loadData(int page, HttpHelper httpHelper) {
        disposable = Flowable.just(1).map((x) -> {
            List<AppInfo> appInfos = new ArrayList<>();
            List<AppInfo> list = AppInfoProvider.getAppInfoList(mContext);
            for (AppInfo info : list) {
                // Only entries flagged isSystem are kept, and each one's size is read from the
                // package file at its path.
                if (info.isSystem) {
                    info.setApkSize(FileUtils.getFileSize(info.getApkPath()));
                    appInfos.add(info);
                }
            }
            // Biggest package first: sizes 3, 9, 5 become 9, 5, 3.
            Collections.sort(appInfos, (o1, o2) -> {
                if (o2.getApkSize() < o1.getApkSize()) {
                    return -1;
                } else if (o2.getApkSize() == o1.getApkSize()) {
                    return 0;
                }
                return 1;
            });
            return appInfos;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((apkInfos) -> {
            vList.handleData(apkInfos);
            myDialog.dismiss();
        }, e -> {
            myDialog.dismiss();
            vList.setRefreshing(false);
        }, () -> {
            myDialog.dismiss();
            vList.setRefreshing(false);
        });
    }

    /**
     * From Gingerbread the public app-details settings action with a package: Uri is used; at
     * Froyo or below the settings component is named directly and the package goes in an extra.
     * The two branches together cover every API level. NEW_TASK lets the settings screen start
     * outside this task.
     */
    public void getSettingPage(String packageName) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration done in initList or lazyLoad.
        packageReceiver.unregister(mContext);
        // The size scan may still be running; its result has no screen to go to.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the row of the package that is gone; an uninstalled update leaves its app.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // The broadcast data has the form package:<name>, so the scheme-specific part is
                // the package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                for (AppInfo info : vList.getList()) {
                    if (info.getPackageName().equals(packageName)) {
                        // Only the first match is removed, and the break also ends the loop at
                        // once, so the list is never iterated again after being changed.
                        vList.getList().remove(info);
                        vList.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        /**
         * addDataScheme is needed because package broadcasts carry a package: data Uri, and a
         * filter that names no scheme does not match intents that have data.
         */
        public IntentFilter getIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addDataScheme("package");
            return intentFilter;
        }

        public void register(Context context) {
            context.registerReceiver(this, getIntentFilter());
        }

        public void unregister(Context context) {
            context.unregisterReceiver(this);
        }
    }
}
