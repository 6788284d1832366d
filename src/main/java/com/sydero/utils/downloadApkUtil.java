/*
 * Downloads a package file over HTTP once storage permissions are granted, shows progress in a
 * dialog, and then opens the system installer on the file. download asks for the permissions
 * through the host activity and starts the work. OkHttp delivers the response on its own thread,
 * which streams the body to a file in the app's files folder and posts progress or failure codes
 * to a Handler. On success it builds a view intent, using a FileProvider URI or a file URI
 * depending on platform level. The dialog is created in download, so getDlg and dlgDismiss need
 * download to have run first.
 */
package com.sydero.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sydero.R;
import com.sydero.permission.PermissionListener;
import com.sydero.permission.PermissionUtils;
import com.sydero.view.dlg.MyProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lib.frame.utils.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class downloadApkUtil {
    /**
     * Bytes written so far; set by the download thread and read by the handler when a message with
     * code 0 arrives.
     */
    private int current;
    private Context context;
    private MyProgressDialog myProgressDialog;

    public downloadApkUtil(Context mContext){
        context = mContext;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Reads current when the message is handled, so several queued progress messages
                // may all show the same, latest value.
                myProgressDialog.setProgress(current);
            } else if (msg.what == 1) {
                myProgressDialog.dismiss();
                Toast.makeText(context, R.string.download_fail, Toast.LENGTH_SHORT).show();
            } else if (msg.what == 2) {
                // The server sent no length: the bar runs without an end.
                ((ProgressBar) myProgressDialog.findViewById(R.id.progressBarHorizontal)).setIndeterminate(true);
            }
        }
    };

    public void download(final String url){
        myProgressDialog = new MyProgressDialog(context);
        String premission[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The context must be an AppCompatActivity or this cast fails; a denial does nothing, so
        // no dialog appears.
        PermissionUtils.dealPermission((AppCompatActivity) context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                myProgressDialog.show();
                // downloadApk only enqueues an asynchronous call, so this thread ends quickly; the
                // transfer itself runs on OkHttp's thread.
                new Thread(){
                    @Override
                    public void run() {
                        downloadApk(url);
                    }
                }.start();
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
            }
        }, premission);
    }

    /**
     * When external storage is not mounted, nothing follows: no request, no failure message, and
     * the dialog shown by download stays open.
     */
    public void downloadApk(final String url){
        // The app's own files folder: no other app can replace the package before it is installed.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The name is fixed, so each download overwrites the previous file.
            final String path = context.getFilesDir().getAbsolutePath() + File.separator + "Clean.apk";
            okHttpGet(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Non-2xx responses are closed and routed to onFailure, so they show the same
                    // failure toast as network errors.
                    if (!response.isSuccessful()) {
                        response.close();
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // contentLength is -1 when the server sends no length; message 2 then switches
                    // the bar to indeterminate, and no progress messages are sent.
                    int bytes = (int) response.body().contentLength();
                    Log.e("AppInfo10",bytes+"");
                    if (bytes > 0) {
                        myProgressDialog.setMax(bytes);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = response.body().byteStream();
                        if (is != null) {
                            File file = new File(path);
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            // Reads in 1024-byte chunks: a 3000-byte body typically gives 1024,
                            // 2048 and 3000 as successive current values, each followed by a
                            // progress message.
                            byte[] buf = new byte[1024];
                            int len = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                current = (int) sum;
                                if (bytes > 0) {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        }
                        fos.flush();
                    } catch (IOException e) {
                        // A read or write error reports failure and returns before the install
                        // step; the finally block still closes the file and the response.
                        onFailure(call, e);
                        return;
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        response.close();
                    }
                    // Runs only after the file is closed and the response released.
                    installApk(path);
                }
            });
        }
    }

    /**
     * get请求
     */
    public void okHttpGet(String url, Callback callback) {
        // A new client for each call; enqueue runs the callback on an OkHttp worker thread, not
        // the main thread.
        OkHttpClient client = new OkHttpClient();
        // Asking for identity encoding keeps OkHttp from transparently decompressing gzip, so the
        // body's length matches the bytes streamed to the file.
        Request request = new Request.Builder()
                .addHeader("Accept-Encoding", "identity")
                .url(url)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public void installApk(String apkPath) {
        // Dismisses first, so the dialog closes even when the path is empty and nothing is
        // installed.
        myProgressDialog.dismiss();
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        File apkfile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app, and the file's folder
            // must be among its configured paths, or getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(context, "com.sydero", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK is needed because context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // The installer reads the file by its path here.
            apkfile.setReadable(true, false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public MyProgressDialog getDlg(){
        return myProgressDialog;
    }

    public void dlgDismiss(){
        myProgressDialog.dismiss();
    }

}
