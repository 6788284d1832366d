/*
 * Opens the memory-clean screen and sends the user to the usage-access settings when that access
 * is missing on system version 8 or later. It also requests the camera permission through
 * PermissionUtils, with this activity as the listener. Both listener callbacks only write a log
 * line.
 */
package com.sydero.page.activity.main;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.base.BaseActivity;
import com.sydero.permission.PermissionListener;
import com.sydero.permission.PermissionUtils;
import com.sydero.utils.getAllProgrammeInfoUtil;

import lib.frame.utils.Log;
import lib.frame.utils.SystemTool;

public class MemoryCleanActivity extends BaseActivity implements PermissionListener {

    private TextView vProcessName;
    private long allAppTotalsizeO;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_clean);

        vProcessName = findViewById(R.id.process_name);

        //桌面没有获取权限的窗口需要授权获取权限
        Boolean usagePermission = getAllProgrammeInfoUtil.checkUsageStates(this);
        // The leading digits of the version string are parsed, e.g. "8.1.0" gives 8, "15" gives 15.
        int systemVersion = Integer.parseInt(SystemTool.getSystemVersion().split("\\D", 2)[0]);
        // Example: "7.1.2" parses to 7, so the settings screen is skipped even without access; "9"
        // without access opens it.
        if (!usagePermission && systemVersion >= 8){
            getAllProgrammeInfoUtil.openUsagePermissionSetting(this);
        }

        // The outcome comes back to permissionGranted or permissionDenied below.
        PermissionUtils.dealPermission(this, this,Manifest.permission.CAMERA);

        if (allAppTotalsizeO > 0){
            vProcessName.setText(allAppTotalsizeO + "");
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void permissionGranted(@android.support.annotation.NonNull String[] permission) {
        //系统版本在以上进这里
        Log.e("AppInfo1","Setting");
    }

    @Override
    public void permissionDenied(@android.support.annotation.NonNull String[] permission) {

        // Denial is only logged; the screen stays open unchanged.
        Log.e("AppInfo1","Denied");
    }

}
