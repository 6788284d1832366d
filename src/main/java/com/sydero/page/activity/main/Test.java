/*
 * Checks for a newer build of this app and installs it, and separately runs a cache scan on button
 * taps. The cache scan starts in onClick through ScanUtil and only logs what it reports. The
 * update path starts in onHttpCallBack: if the server's version code beats the installed one,
 * downloadApk fetches the package with OkHttp into the app's files folder and records the target
 * in installPath. When the file is written, the OkHttp worker thread posts message 0 to mHandler.
 * On the main thread, mHandler checks that the file has this app's package name and signatures,
 * and only then opens the system installer.
 */
package com.sydero.page.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.sydero.R;
import com.sydero.base.BaseActivity;
import com.sydero.bean.CacheListItem;
import com.sydero.bean.VersionInfo;
import com.sydero.logic.LogicRequest;
import com.sydero.utils.ScanUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import lib.frame.module.http.HttpResult;
import lib.frame.utils.Log;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Test extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_download_apk);

        Button button = findViewById(R.id.check_version);
        button.setOnClickListener(this);
    }

    private void checkVersion(){
        LogicRequest.checkVersion(0,mContext.getHttpHelper());
    }

    @Override
    public void onClick(View v) {


        // A new ScanUtil is built on every tap, so each tap starts its own scan with its own
        // listener.
        ScanUtil scanUtil = new ScanUtil(mContext);

        scanUtil.scanCache();

        // The listener only logs: each scanned item's application name on progress and a marker on
        // completion; the start event is ignored.
        scanUtil.setOnActionListener(new ScanUtil.OnActionListener() {
            @Override
            public void onScanCompleted(Context context, List<CacheListItem> apps) {
                Log.e("AppInfo3","onScanCompleted");
            }

            @Override
            public void onScanProgressUpdated(Context context, CacheListItem app) {
                Log.e("AppInfo3",app.getApplicationName() );
            }

            @Override
            public void onScanStarted(Context context) {

            }
        });
    }

    @Override
    public <T> void onHttpCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
        super.onHttpCallBack(resultType, reqId, resContent, reqObject, httpResult);
        // The result is read as a VersionInfo. A download starts only when the server's code is
        // strictly higher: installed 5 and server 6 downloads, while 6 and 6 does nothing.
        VersionInfo versionInfo = (VersionInfo) httpResult.getResults();
        if (getVersionCode() < versionInfo.getVersionCode()){
            Log.e("AppInfo3", versionInfo.getDownloadUrl());
            downloadApk(versionInfo.getDownloadUrl());
        }
    }

    @Override
    public <T> void onHttpFinishCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
        super.onHttpFinishCallBack(resultType, reqId, resContent, reqObject, httpResult);

    }

    /**
     * Where the downloaded package is written. downloadApk sets it before the request goes out and
     * mHandler reads it afterwards, so both work on the same path.
     */
    private String installPath;
    /**
     * Reads the versionCode of this app's own package. If the lookup throws, 0 is returned, which
     * makes any server version above 0 count as newer.
     */
    private int getVersionCode() { //获取versionCode
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's Looper. This moves the install step off the OkHttp worker thread that
     * finished the download. Only what == 0, meaning the file has been written, does anything.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (isSignedLikeThisApp(installPath)) {
                        installApk(installPath);
                    } else {
                        Log.e("AppInfo3", "fail");
                    }
                    break;
            }
        };
    };

    /**
     * Returns true only when all of these hold: the file at path parses as a package, both it and
     * this app carry at least one signature, its package name equals this app's, and the signature
     * arrays match. An empty path, an unreadable archive or any exception gives false.
     */
    @SuppressWarnings("deprecation")
    private boolean isSignedLikeThisApp(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || current.signatures == null || current.signatures.length == 0) {
                return false;
            }
            if (!getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Arrays.equals needs the same number of signatures in the same order, each equal to
            // its counterpart.
            return Arrays.equals(archive.signatures, current.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing unless external storage reports MEDIA_MOUNTED. Every download uses the same
     * Clean.apk name, and the FileOutputStream below truncates the file, so an older copy is
     * replaced rather than appended to.
     */
    protected void downloadApk(final String url) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The app's own files folder: no other app can replace the package before it is installed.
            installPath = getFilesDir().getAbsolutePath() + File.separator + "Clean.apk";
            // Both callbacks run on an OkHttp worker thread, not on the main thread.
            okHttpGet(url, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is only logged. installPath stays set but no message is
                    // posted, so nothing is installed.
                    Log.e("AppInfo3", "fail");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    FileOutputStream fos = null;
                    try {
                        InputStream is = response.body().byteStream();
                        if (is != null) {
                            File file = new File(installPath);
                            fos = new FileOutputStream(file);
                            // Copies the body in 1024-byte chunks; read returns -1 at the end of
                            // the stream.
                            byte[] buf = new byte[1024];
                            int ch = -1;
                            while ((ch = is.read(buf)) != -1) {
                                fos.write(buf, 0, ch);
                            }
                        }
                        fos.flush();
                    } finally {
                        // The file stream and the response are closed whether or not copying
                        // throws. If it throws, the exception skips the message below and no
                        // install is tried.
                        if (fos != null) {
                            fos.close();
                        }
                        response.close();
                    }
                    // Hands the finished file to mHandler on the main thread for the signature
                    // check and install.
                    mHandler.sendEmptyMessage(0);
                }
            });
        }
    }


    /**
     * Builds a fresh client for each call and enqueues the GET asynchronously; the callback
     * receives the outcome on a background thread.
     */
    public void okHttpGet(String url, okhttp3.Callback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(callback);
    }


    /**
     * Opens the system package installer for the file. From Android N a file Uri can't be handed
     * to another app, so a content Uri from the FileProvider with authority "com.sydero" is used
     * and read permission is granted. getUriForFile throws IllegalArgumentException if that
     * provider's configured paths don't cover the file.
     */
    public void installApk(String filePath){
        if(TextUtils.isEmpty(filePath)){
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
            // The installer reads the file by its path here.
            apkFile.setReadable(true, false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);

    }
}
