/*
 * Lists every .apk file found under external storage in two groups, each with a header, and lets
 * the user delete or install the checked files. loadData scans storage on an IO thread, sorts the
 * files and builds the list: the isInstall-true header, its rows, the isInstall-false header, then
 * its rows. The headers are the two ApkInstallInfo fields and hold their group's count and total
 * size. Row and header callbacks keep check marks in step within a group and switch the host
 * activity's install button background. onClick acts on the checked rows: delete removes files and
 * rows and lowers the header totals, and install opens the system installer for each checked
 * isInstall-false file.
 */
package com.sydero.page.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.sydero.R;
import com.sydero.base.BaseListFragment;
import com.sydero.bean.ApkInstallInfo;
import com.sydero.bean.AppInfo;
import com.sydero.utils.AppInfoProvider;
import com.sydero.view.block.BlockUnInstallHeader;
import com.sydero.view.dlg.MyDialog;
import com.sydero.view.item.ItemApk;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.frame.adapter.AdapterBaseList;
import lib.frame.adapter.WgMutiAdapter;
import lib.frame.module.http.HttpHelper;
import lib.frame.module.ui.OnClick;
import lib.frame.view.item.ItemBase;
import lib.frame.view.recyclerView.WgList;

public class ApkManagerFragment extends BaseListFragment {

    /**
     * The two header objects are created once in initList and reused on every reload. loadData
     * resets their count and size, and the delete action lowers them.
     */
    private ApkInstallInfo installInfo;
    private ApkInstallInfo uninstallInfo;
    private Button install_button;
    /**
     * Holds the storage scan so onDestroy can cancel it.
     */
    private Disposable disposable;
    private MyDialog myDialog;

    @Override
    protected AdapterBaseList setAdapter() {
        return new WgMutiAdapter(mContext) {
            @Override
            protected ItemBase createItem(Context context, int viewType) {
                // View type 0 is an AppInfo row, as getItemViewType decides; every other entry is
                // drawn as a group header.
                if (viewType == 0) {
                    return new ItemApk(context).setCallBack((type, position, params) -> {
                        if (params.length > 0) {
                            AppInfo appInfo = (AppInfo) params[0];
                            // When the row passed back is unchecked, the header of the row's own
                            // group (same isInstall value) is unchecked too, so a header doesn't
                            // stay checked over a row that isn't.
                            if (!appInfo.isChecked() && appInfo.isInstall) {
                                for (Object o : mList) {
                                    if (o instanceof ApkInstallInfo) {
                                        ApkInstallInfo apkInstallInfo = (ApkInstallInfo) o;
                                        if (apkInstallInfo.isInstall()) {
                                            apkInstallInfo.setChecked(false);
                                        }
                                    }
                                }
                            } else if (!appInfo.isChecked() && !appInfo.isInstall) {
                                for (Object o : mList) {
                                    if (o instanceof ApkInstallInfo) {
                                        ApkInstallInfo apkInstallInfo = (ApkInstallInfo) o;
                                        if (!apkInstallInfo.isInstall()) {
                                            apkInstallInfo.setChecked(false);
                                        }
                                    }
                                }
                            }
                            // Counts checked rows whose isInstall is false, the ones the install
                            // button acts on. With none the install background is shown; for
                            // example, two such rows checked gives 2 and the uninstall background.
                            int checkCount = 0;

                            for (Object o : mList) {
                                if (o instanceof AppInfo) {
                                    AppInfo info = (AppInfo) o;
                                    if (!info.isInstall()) {
                                        if (info.isChecked() && install_button != null) {
                                            checkCount++;
                                        }
                                    }
                                }
                            }
                            if (checkCount == 0) {
                                install_button.setBackgroundResource(R.drawable.selector_apk_install_bg);
                            } else {
                                install_button.setBackgroundResource(R.drawable.selector_uninstall_bg);
                            }
                            // The whole list is redrawn because a header and other rows may have
                            // changed along with the tapped row.
                            vList.notifyDataSetChanged();
                        }
                    });
                } else {
                    // A header tap copies the header's checked state onto every row with the same
                    // isInstall value, then recounts the checked isInstall-false rows exactly as
                    // the row callback does.
                    return new BlockUnInstallHeader(context).setCallBack((type, position, params) -> {
                        if (params.length > 0) {
                            int checkCount = 0;
                            ApkInstallInfo apkInstallInfo = (ApkInstallInfo) params[0];
                            for (Object o : mList) {
                                if (o instanceof AppInfo) {
                                    AppInfo appInfo = (AppInfo) o;
                                    if (appInfo.isInstall() == apkInstallInfo.isInstall()) {
                                        appInfo.setChecked(apkInstallInfo.isChecked());
                                    }
                                }
                            }
                            for (Object o : mList) {
                                if (o instanceof AppInfo) {
                                    AppInfo info = (AppInfo) o;
                                    if (!info.isInstall()) {
                                        if (info.isChecked() && install_button != null) {
                                            checkCount++;
                                        }
                                    }
                                }
                            }
                            if (checkCount == 0) {
                                install_button.setBackgroundResource(R.drawable.selector_apk_install_bg);
                            } else {
                                install_button.setBackgroundResource(R.drawable.selector_uninstall_bg);
                            }
                            vList.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Only AppInfo entries are rows; the ApkInstallInfo headers fall to type 1.
                return mList.get(position) instanceof AppInfo ? 0 : 1;
            }
        };
    }

    @Override
    protected void setRootView() {
        rootViewId = R.layout.fragment_apk;
    }

    @Override
    protected void initBase() {
        vList = $(R.id.a_upload_list);
    }

    @Override
    protected void initList(WgList vList) {
        vList.setRefreshEnable(false);
        // The install button belongs to the host activity's layout, so it is looked up there
        // rather than in this fragment's root view.
        install_button = mContext.findViewById(R.id.btn_install);
        myDialog = new MyDialog(mContext);
        rootView.setBackgroundResource(R.color.uninstall_root_color);
        installInfo = new ApkInstallInfo();
        // setInstall fixes which group each header stands for, and both callbacks and the delete
        // action match rows to headers by that value.
        uninstallInfo = new ApkInstallInfo();
        installInfo.setInstall(true);
        uninstallInfo.setInstall(false);
    }

    @Override
    protected void lazyLoad() {
        // The blocking dialog appears only when there is nothing to show yet, so a reload over
        // existing rows doesn't cover them.
        if (vList.getList().size() == 0) {
            myDialog.show();
        }
        vList.loadDataNoProgress();
    }

    @Override
    protected void loadData(int page, HttpHelper httpHelper) {
        // The file walk and package parsing run on an IO thread, and the list is built on the main
        // thread; errors and completion also land on the main thread and close the dialog.
        disposable = Flowable.just(1).map((x) -> {
            // The whole external storage tree is walked, so this can take long on a full device.
            List<String> apkPaths = getApkPaths(Environment.getExternalStorageDirectory());
            List<AppInfo> appInfos = AppInfoProvider.getApkInfo(mContext, apkPaths);
            // Orders by package size, biggest first: sizes 3, 9, 5 become 9, 5, 3.
            Collections.sort(appInfos, (o1, o2) -> {
                if (o2.getApkSize() < o1.getApkSize()) {
                    return -1;
                } else if (o2.getApkSize() == o1.getApkSize()) {
                    return 0;
                }
                return 1;
            });
            // Collections.sort is stable, so this second sort puts isInstall-true files before the
            // others while keeping the size order inside each group. For example, [A false 9, B
            // true 5, C false 3] becomes [B, A, C].
            Collections.sort(appInfos, (o1, o2) -> Boolean.compare(o2.isInstall,o1.isInstall));
            return appInfos;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((apkInfos) -> {
            // For [A true 10, B false 4, C false 2] the result is [installInfo, A, uninstallInfo,
            // B, C], with the first header holding count 1 and size 10 and the second count 2 and
            // size 6. The second header is inserted right before the first isInstall-false row,
            // which relies on the sort above.
            List result = new ArrayList();
            result.add(installInfo);
            int installIndex = 0;
            int unInstallIndex = 0;
            long installSize = 0;
            long uninstallSize = 0;
            // An empty scan still shows both headers, each with count 0 and size 0.
            if (apkInfos.size() == 0){
                result.add(uninstallInfo);
            }
            for (AppInfo appInfo : apkInfos) {
                if (appInfo.isInstall) {
                    installIndex++;
                    installSize = installSize + appInfo.getApkSize();
                } else {
                    if (unInstallIndex == 0) {
                        result.add(uninstallInfo);
                    }
                    unInstallIndex++;
                    uninstallSize = uninstallSize + appInfo.getApkSize();
                }
                result.add(appInfo);
            }
            // With no files at all the header is already in place.
            if (unInstallIndex == 0 && apkInfos.size() > 0) {
                // When every file is in the isInstall-true group, the second header goes at the
                // end so both groups are always shown.
                result.add(uninstallInfo);
            }
            installInfo.setSize(installSize);
            installInfo.setCount(installIndex);
            uninstallInfo.setSize(uninstallSize);
            uninstallInfo.setCount(unInstallIndex);
            vList.handleData(result);
            myDialog.dismiss();
        }, x -> {
            myDialog.dismiss();
            vList.setRefreshing(false);
        }, () -> {
            myDialog.dismiss();
            vList.setRefreshing(false);
        });
    }

    /**
     * Walks the directory depth-first and returns the absolute paths of files ending in ".apk".
     * The match is case-sensitive, so ".APK" is not picked up. Directories whose absolute path
     * contains "/." (hidden ones and anything under them) are skipped. If listFiles returns null,
     * as for an unreadable folder, the result is an empty list.
     */
    public List<String> getApkPaths(File file) {
        List<String> apkPaths = new ArrayList<>();
        File flist[] = file.listFiles();
        if (flist == null) {
            return apkPaths;
        }
        for (File f : flist) {

            if (f.isFile()) {    //假如是文件
                if (f.getAbsolutePath().endsWith(".apk")) {
                    apkPaths.add(f.getAbsolutePath());
                }
            } else if (f.isDirectory() && !f.getAbsolutePath().contains("/.")) {    //否则如果它是一个目录
                apkPaths.addAll(getApkPaths(f));
            }
        }
        return apkPaths;
    }

    @Override
    @OnClick({R.id.btn_delete, R.id.btn_install})
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Delete first collects the ascending indexes of rows whose file was actually removed,
        // tallying count and size per group, then takes those rows out and lowers the headers.
        if (id == R.id.btn_delete) {
            List list = this.vList.getList();
            int index = 0;
            int needRemoveIndex = 0;
            int installIndex = 0;
            int unInstallIndex = 0;
            long installSize = 0;
            long uninstallSize = 0;
            List<Integer> needRemove = new ArrayList<>();
            for (Object item : list) {
                if (item instanceof AppInfo) {
                    // A file that could not be deleted keeps its row.
                    if (((AppInfo) item).isChecked() && new File(((AppInfo) item).getApkPath()).delete()) {
                        if (((AppInfo) item).isInstall) {
                            installIndex++;
                            installSize += ((AppInfo) item).apkSize;
                        } else {
                            unInstallIndex++;
                            uninstallSize += ((AppInfo) item).apkSize;
                        }
                        needRemove.add(index);
                    }
                }
                index++;
            }
            for (Integer position : needRemove) {
                // Each earlier removal shifts later rows up by one: indexes [2, 5] remove 2 and
                // then 5 - 1 = 4. The subtraction yields an int, so the index-based remove is
                // called rather than remove(Object).
                vList.getList().remove(position - needRemoveIndex);
                needRemoveIndex++;
            }
            for (Object item : vList.getList()) {
                if (item instanceof ApkInstallInfo) {
                    if (((ApkInstallInfo) item).isInstall()) {
                        ((ApkInstallInfo) item).setCount(((ApkInstallInfo) item).getCount() - installIndex);
                        ((ApkInstallInfo) item).setSize(((ApkInstallInfo) item).getSize() - installSize);
                    } else {
                        ((ApkInstallInfo) item).setCount(((ApkInstallInfo) item).getCount() - unInstallIndex);
                        ((ApkInstallInfo) item).setSize(((ApkInstallInfo) item).getSize() - uninstallSize);
                    }
                }
            }
            vList.notifyDataSetChanged();
        } else if (id == R.id.btn_install) {
            // One installer screen is started for each checked isInstall-false row, in list order,
            // back to back.
            List list = this.vList.getList();
            for (Object item : list) {
                if (item instanceof AppInfo) {
                    if (((AppInfo) item).isChecked()) {
                        if (!((AppInfo) item).isInstall) {
                            installApk(((AppInfo) item).getApkPath());
                        }
                    }
                }
            }
        }
    }

    /**
     * Same approach as the activity-side installer: a FileProvider content Uri with read
     * permission from Android N, and a plain file Uri below it.
     */
    public void installApk(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File apkFile = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.sydero", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The storage scan may still be running; its result has no screen to go to.
        if (disposable != null) {
            disposable.dispose();
        }
    }

}
