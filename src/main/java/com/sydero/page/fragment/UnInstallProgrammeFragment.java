/*
 * Shows the non-system apps, newest update first, under a header that holds their count, total
 * size and a select-all toggle. Apps are read and their APK files sized on an RxJava io thread,
 * and the list is filled on the main thread. The uninstall button starts the system delete screen
 * for each checked row, using that row's position in a snapshot as the request code.
 * onActivityResult removes the app when the result is RESULT_OK and recomputes the header and the
 * button label. The load subscription is disposed in onDestroy.
 */
package com.sydero.page.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.sydero.R;
import com.sydero.base.BaseListFragment;
import com.sydero.bean.ApkInstallInfo;
import com.sydero.bean.AppInfo;
import com.sydero.utils.AppInfoProvider;
import com.sydero.view.block.BlockUnInstallHeader;
import com.sydero.view.dlg.MyDialog;
import com.sydero.view.item.ItemUnInstall;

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
import lib.frame.module.ui.BindView;
import lib.frame.module.ui.OnClick;
import lib.frame.utils.FileUtils;
import lib.frame.view.item.ItemBase;
import lib.frame.view.recyclerView.WgList;

public class UnInstallProgrammeFragment extends BaseListFragment<AppInfo> {


    @BindView(R.id.btn_uninstall)
    private Button mUninstall;
    private BlockUnInstallHeader vHeader;
    private List<Integer> uninstallIndex;
    private MyDialog myDialog;
    private Disposable disposable;
    /**
     * Header model: row count, total byte size of all rows, and whether every row is checked.
     */
    private ApkInstallInfo apkInstallInfo;
    /** The list as it was when uninstall was tapped; a request code is a position in it. */
    private List<AppInfo> uninstallApps;

    @Override
    protected AdapterBaseList<AppInfo> setAdapter() {
        return new WgAdapter<AppInfo>(mContext) {
            @Override
            protected ItemBase<AppInfo> createItem(@NonNull Context context) {
                // Runs on each row callback and recounts from all rows rather than tracking
                // changes.
                return new ItemUnInstall(context).setCallBack((type, position, params) -> {
                    int count = 0;
                    // Stays true only if every row is checked, and so also for an empty list.
                    boolean reverse = true;
                    for (AppInfo appInfo : vList.getList()) {
                        if (appInfo.isChecked()) {
                            count++;
                        } else {
                            reverse = false;
                        }
                    }
                    long size = 0;
                    // Both branches set count and size from all rows; only the header's checked
                    // state differs.
                    if (!reverse) {
                        apkInstallInfo.setChecked(false);
                        if (vList.getList().size() > 0) {
                            for (AppInfo appInfo : vList.getList()) {
                                size = size + appInfo.apkSize;
                            }
                        }
                        apkInstallInfo.setCount(vList.getList().size());
                        apkInstallInfo.setSize(size);
                        vHeader.setInfo(apkInstallInfo);
                    } else {
                        apkInstallInfo.setChecked(true);
                        if (vList.getList().size() > 0) {
                            for (AppInfo appInfo : vList.getList()) {
                                size = size + appInfo.apkSize;
                            }
                        }
                        apkInstallInfo.setCount(vList.getList().size());
                        apkInstallInfo.setSize(size);
                        vHeader.setInfo(apkInstallInfo);
                    }

                    if (count > 0) {
                        // For example, three checked rows put the count 3 between the two resource
                        // strings.
                        mUninstall.setText(mContext.getString(R.string.will_uninstall) + count + mContext.getString(R.string.uninstall_des_after));
                    } else {
                        mUninstall.setText(mContext.getString(R.string.uninstall));
                    }
                });
            }
        };
    }

    @Override
    protected void setRootView() {
        rootViewId = R.layout.fragment_uninstall;
    }

    @Override
    protected void initBase() {
        vList = $(R.id.a_uninstall_list);
    }

    @Override
    protected void initList(WgList<AppInfo> vList) {
        apkInstallInfo = new ApkInstallInfo();
        apkInstallInfo.setInstall(true);
        vList.setRefreshEnable(false);
        myDialog = new MyDialog(mContext);
        rootView.setBackgroundResource(R.color.uninstall_root_color);
        // The header is made once and kept across list setups.
        if (vHeader == null) {
            vHeader = new BlockUnInstallHeader(mContext);
        }
        vHeader.setCallBack((type, position, params) -> {
            int count = 0;
            // The header passes its own ApkInstallInfo as the first parameter; its checked state
            // decides whether all rows are checked or cleared.
            ApkInstallInfo info = (ApkInstallInfo) params[0];
            List<AppInfo> list = vList.getList();
            if (info.isChecked()) {
                for (int j = 0; j < list.size(); j = j + 1) {
                    vList.getList().get(j).setChecked(true);
                    count++;
                }
                mUninstall.setText(mContext.getString(R.string.will_uninstall) + count + mContext.getString(R.string.uninstall_des_after));
            } else {
                for (int j = 0; j < list.size(); j = j + 1) {
                    vList.getList().get(j).setChecked(false);
                }
                mUninstall.setText(R.string.uninstall);
            }
            vList.notifyDataSetChanged();
        });
        vList.addHeader(vHeader);
    }

    @Override
    protected void lazyLoad() {
        // The loading dialog is shown only while the list is empty, with a transparent background
        // and a fixed width from dimensions.
        if (vList.getList().size() == 0) {
            myDialog.show();
            Window dialogWindow = myDialog.getWindow();
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = getResources().getDimensionPixelOffset(R.dimen.new_200px);
            dialogWindow.setAttributes(lp);
        }
        this.vList.loadDataNoProgress();

    }

    /**
     * 获取到apk安装路径后再通过FileUtils计算应用的大小
     */
    @Override
    protected void loadData(int page, HttpHelper hh) {
        // Flowable.just(1) only gives the map a value to run on, so the scan and sizing run on the
        // scheduler chosen below.
        Flowable<List<AppInfo>> flowable = Flowable.just(1).map(x -> {
                    List<AppInfo> list = new ArrayList<>();
                    for (AppInfo appInfo : AppInfoProvider.getAppInfoList(mContext)) {
                        if (appInfo.isSystem) {
                            continue;
                        }
                        // The size is that of the APK file at apkPath.
                        appInfo.setApkSize(FileUtils.getFileSize(appInfo.apkPath));

                        list.add(appInfo);
                    }
                    Collections.sort(list, (o1, o2) -> {
                        long time1 = o1.getAppLastUpdateTime();
                        long time2 = o2.getAppLastUpdateTime();
                        // Gives 1 when the first time is older, so newer apps sort first: times
                        // 200 and 100 put the 200 app ahead.
                        return time1 < time2 ? 1 : (time1 == time2 ? 0 : -1);
                    });
                    return list;
        });

        // The scan runs on the io scheduler; the results and both end handlers run on the main
        // thread.
        disposable = flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(appInfos -> {
                    long size = 0;
                    for (AppInfo appInfo : appInfos) {
                        size = size + appInfo.apkSize;
                    }
                    apkInstallInfo.setCount(appInfos.size());
                    apkInstallInfo.setSize(size);
                    apkInstallInfo.setChecked(false);
                    vHeader.setInfo(apkInstallInfo);
                    // The header is set before the rows are handed to the list, with the checked
                    // state reset to false.
                    UnInstallProgrammeFragment.this.vList.handleData(appInfos);
                    myDialog.dismiss();
                }, e -> {
                    myDialog.dismiss();
                    vList.setRefreshing(false);

                }, () -> {
                    myDialog.dismiss();
                    vList.setRefreshing(false);
                });

    }

    @OnClick(R.id.btn_uninstall)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        List<AppInfo> list = null;
        int index = 0;
        switch (v.getId()) {
            case R.id.btn_uninstall:
                list = vList.getList();
                // The snapshot keeps the request codes valid after rows are removed from the live
                // list.
                uninstallApps = new ArrayList<>(list);
                for (AppInfo appinfo : list) {
                    if (appinfo.isChecked()) {
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        // Asks the delete screen to report a result code, which onActivityResult
                        // reads.
                        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                        intent.setData(Uri.parse("package:" + appinfo.packageName));
                        //切换到系统应用卸载界面
                        startActivityForResult(intent, index);
                    }
                    // Counts every row, checked or not, so the request code equals the row's
                    // position: with rows A, B, C and A, C checked, the codes are 0 and 2.
                    index++;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, the app started under that request code is removed, wherever earlier
        // removals have moved its row. Header totals and the checked count are then recomputed
        // from the remaining rows.
        if (resultCode == Activity.RESULT_OK) {
            // Removal is by object, not position; if the row is already gone, nothing is removed.
            vList.getList().remove(uninstallApps.get(requestCode));
            long size = 0;
            int count = 0;
            if (vList.getList().size() > 0) {
                for (AppInfo appInfo : vList.getList()) {
                    size = size + appInfo.apkSize;
                    if (appInfo.isChecked()) {
                        count++;
                    }
                }
            }
            if (count > 0) {
                mUninstall.setText(mContext.getString(R.string.will_uninstall) + count + mContext.getString(R.string.uninstall_des_after));
            } else {
                mUninstall.setText(mContext.getString(R.string.uninstall));
            }
            apkInstallInfo.setCount(vList.getList().size());
            apkInstallInfo.setSize(size);
            vHeader.setInfo(apkInstallInfo);
            vList.notifyDataSetChanged();
        } else {
            // For any other result only the button label is recounted; rows and header stay
            // unchanged.
            int count = 0;
            if (vList.getList().size() > 0) {
                for (AppInfo appInfo : vList.getList()) {
                    if (appInfo.isChecked()) {
                        count++;
                    }
                }
            }
            if (count > 0) {
                mUninstall.setText(mContext.getString(R.string.will_uninstall) + count + mContext.getString(R.string.uninstall_des_after));
            } else {
                mUninstall.setText(mContext.getString(R.string.uninstall));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The app scan may still be running; its result has no screen to go to.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
