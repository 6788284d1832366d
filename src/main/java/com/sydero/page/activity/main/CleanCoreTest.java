/*
 * Lists the running processes reported by a bound CoreService and lets the user ask that service
 * to clean them. loadData binds the service. Once it connects, this activity registers as its
 * listener, so scan and clean events arrive through the OnProcessActionListener callbacks. The
 * check button starts a scan, and onScanCompleted fills the list and sets ScanComplete. The clear
 * button asks the service to clean only after that flag is set. onDestroy unbinds the same
 * connection.
 */
package com.sydero.page.activity.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.view.View;

import com.sydero.R;
import com.sydero.base.BaseListActivity;
import com.sydero.bean.AppProcessInfo;
import com.sydero.service.CoreService;
import com.sydero.view.item.ItemCore;
import com.sydero.view.widget.WgActionBar;

import java.util.List;

import lib.frame.adapter.AdapterBaseList;
import lib.frame.adapter.WgAdapter;
import lib.frame.module.ui.OnClick;
import lib.frame.utils.Log;
import lib.frame.view.item.ItemBase;
import lib.frame.view.recyclerView.WgList;

import org.jetbrains.annotations.NotNull;

public class CleanCoreTest extends BaseListActivity<AppProcessInfo> implements CoreService.OnProcessActionListener {

    /**
     * Null until onServiceConnected runs and again after a disconnect, so each button checks it
     * before use.
     */
    private CoreService mCoreService;
    private ServiceConnection mServiceConnection;
    /**
     * Starts false and is only ever set to true, by the first completed scan.
     */
    private boolean ScanComplete = false;//扫描是否已经完成

    @Override
    @NotNull
    protected String setActionTitle() {
        return "内存清理";
    }

    @Override
    @NotNull
    protected AdapterBaseList setAdapter() {
        return new WgAdapter<AppProcessInfo>(mContext) {
            @Override
            protected ItemBase<AppProcessInfo> createItem(@android.support.annotation.NonNull Context context) {
                // ItemCore shows a ProcessInfoBean, which AppProcessInfo extends.
                return (ItemBase) new ItemCore(context);
            }
        };
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        // Replaces the layout id chosen by the superclass with the layout that holds the action
        // bar, process list and both buttons.
        rootViewId = R.layout.test_download_apk;
    }

    @Override
    protected void initView() {
        // super.initView is not called; both views are looked up directly in the layout set above.
        vActionBar = (WgActionBar) $(R.id.a_list_actionbar);
        vList = (WgList) $(R.id.process_list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder must be CoreService's ProcessServiceBinder for this cast to succeed.
                mCoreService = ((CoreService.ProcessServiceBinder) service).getService();
                if (mCoreService != null){
                    mCoreService.setOnActionListener(CleanCoreTest.this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if(mCoreService != null) {
                    // Removes this activity as the listener so the service no longer calls back
                    // into it after the disconnect.
                    mCoreService.setOnActionListener(null);
                }
                mCoreService = null;
            }
        };

        // Binding is asynchronous, so mCoreService is still null right after this call, and taps
        // made before the connection completes do nothing.
        bindService(new Intent(this, CoreService.class), mServiceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onDestroy() {
        // The connection made in loadData ends with the screen.
        if (mServiceConnection != null) {
            // Guarded because the connection exists only once loadData has run.
            unbindService(mServiceConnection);
        }
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.check_version, R.id.btn_clear})
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.check_version:
                if(mCoreService != null) {
                    mCoreService.scanRunProcess();
                }
                break;
            case R.id.btn_clear:
                // A clean request is ignored unless a scan has completed and the service is
                // connected.
                if(ScanComplete){
                    if(mCoreService != null){
                        mCoreService.cleanAllProcess();
                    }
                }
                break;
        }
    }

    @Override
    public void onScanStarted(Context context) {

    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {

    }

    @Override
    public void onScanCompleted(Context context, List<AppProcessInfo> apps) {
        // Hands the scanned processes to the list view, then logs each app name.
        vList.handleData(apps);

        for (AppProcessInfo process: apps){
            Log.e("AppInfo3", process.appName);
        }

        // Set only after the list has been updated, which unlocks the clear branch of onClick.
        ScanComplete = true;
    }

    @Override
    public void onCleanStarted(Context context) {
        Log.e("AppInfo3", "CleanStart");
    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) {
        // Completion is only logged; the list is not rescanned or refreshed here.
        Log.e("AppInfo3", "onCleanCompleted");
    }
}
