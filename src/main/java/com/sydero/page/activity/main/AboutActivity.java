/*
 * Shows the installed version name and offers a version check, link sharing through Facebook and
 * Google+ dialogs, and navigation to the privacy and plan screens. A tap on the check button sends
 * version request 12. onHttpCallBack compares the returned version code with the installed one.
 * When the returned code is higher, it stores the download address and opens an update dialog
 * whose update and cancel views send their clicks back to onClick. The update branch therefore
 * needs downlodaurl and myUpdateDialog to have been set by that reply first. onActivityResult
 * passes share results on to the Facebook callback manager once one has been created.
 */
package com.sydero.page.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.sydero.R;
import com.sydero.base.BaseActivity;
import com.sydero.bean.VersionInfo;
import com.sydero.logic.LogicRequest;
import com.sydero.utils.downloadApkUtil;
import com.sydero.view.dlg.MyUpdateDialog;

import lib.frame.module.http.HttpResult;
import lib.frame.module.ui.BindView;
import lib.frame.module.ui.OnClick;
import lib.frame.utils.SysTools;

public class AboutActivity extends BaseActivity{

    @BindView(R.id.a_about_version)
    private TextView vVersion;

    /**
     * Set only when a reply reports a newer version; read by the update branch of onClick.
     */
    private String downlodaurl; // 下载地址
    private MyUpdateDialog myUpdateDialog; // 更新dialog
    /**
     * Created again on every Facebook share tap and null before the first one, which is why
     * onActivityResult checks it.
     */
    private CallbackManager callbackManager;//facebook分享回调

    @Override
    protected void initBase() {
        super.initBase();
        rootViewId = R.layout.activity_account_about;
    }

    @Override
    protected void initView() {
        super.initView();
        // The version name comes from SysTools for the running app.
        vVersion.setText(SysTools.getVersionName(this));
    }

    /**
     * The two update-dialog ids are not listed here; those views reach onClick only because
     * onHttpCallBack sets this activity as their click listener.
     */
    @OnClick({R.id.tx_check_update, R.id.fb_share_button, R.id.gg_share_button, R.id.privacy, R.id.plan})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dlg_update_cancel: // 取消更新
                // myUpdateDialog exists at this point because these views only become clickable
                // after onHttpCallBack created the dialog.
                myUpdateDialog.dismiss();
                break;
            case R.id.dlg_update_update: // 更新
                myUpdateDialog.dismiss();
                downloadApkUtil mDownloadApk = new downloadApkUtil(mContext);
                // Downloads from the address stored by the most recent newer-version reply.
                runOnUiThread(() -> mDownloadApk.download(downlodaurl));
                break;
            case R.id.tx_check_update:
                // 12 is the code that onHttpCallBack matches as reqId to recognise the version
                // reply.
                LogicRequest.checkVersion(12, mContext.getHttpHelper());
                break;
            case R.id.fb_share_button://facebook分享
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://baidu.com"))
                        .build();
                ShareDialog  shareDialog =new ShareDialog(mContext );
                ShareDialog.show(mContext,content);
                // Each tap replaces the manager, so only the latest registration receives results
                // forwarded by onActivityResult.
                callbackManager =CallbackManager.Factory.create();
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        DisplayToast(mContext.getResources().getString(R.string.share_sucess));
                    }

                    @Override
                    public void onCancel() {
                        DisplayToast(mContext.getResources().getString(R.string.share_be_cancel));
                    }

                    @Override
                    public void onError(FacebookException error) {
                        DisplayToast(mContext.getResources().getString(R.string.share_fail));
                    }
                });
                break;
            case R.id.gg_share_button://google+分享
                Intent shareIntent = new PlusShare.Builder(this)
                        .setType("text/plain")
                        .setText("Welcome to the Google+ platform.")
                        .setContentUrl(Uri.parse("https://developers.google.com/+/"))
                        .getIntent();
                // The intent is started only when at least one activity can handle it, so
                // startActivityForResult never meets an unresolvable intent; otherwise a failure
                // toast is shown.
                if (getPackageManager().queryIntentActivities(shareIntent, 0).size() > 0) {
                    // Request code 0; the outcome comes back through onActivityResult.
                    startActivityForResult(shareIntent, 0);
                }else {
                    DisplayToast(mContext.getResources().getString(R.string.share_fail));
                }
                break;
            case R.id.privacy:
                goToActivity(PrivacyActivity.class);
                break;
            case R.id.plan:
                goToActivity(PlanActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void onHttpCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
        super.onHttpCallBack(resultType, reqId, resContent, reqObject, httpResult);
        // Only resultType 1 with reqId 12 is acted on here; every other combination is left to the
        // superclass call above.
        switch (resultType) {
            case 1:
                switch (reqId) {
                    case 12: // 检查版本
                        // The result of request 12 is expected to hold a VersionInfo.
                        VersionInfo myUpdate = (VersionInfo) HttpResult.getResults(httpResult);
                        // Example: a reply code of 15 against an installed code of 14 opens the
                        // dialog, while 14 against 14 shows the already-newest toast.
                        if (myUpdate.getVersionCode() > SysTools.getVersionCode(mContext)) {
                            downlodaurl = myUpdate.getDownloadUrl();
                            myUpdateDialog = new MyUpdateDialog(mContext);
                            myUpdateDialog.show();
                            myUpdateDialog.setInfo(myUpdate.getLog()); // 设置版本更新日志
                            // Both dialog buttons send their clicks to onClick, where the view id
                            // picks the update or cancel branch.
                            myUpdateDialog.getUpdateTextView().setOnClickListener(this);
                            myUpdateDialog.getCancelTextView().setOnClickListener(this);
                        } else {
                            DisplayToast(mContext.getResources().getString(R.string.already_new_version));
                        }
                        break;
                }
                break;
        }
    }
    /**
     * 把分享回调结果传回去
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the Intent is null, the result is dropped entirely, including the superclass call.
        if (data != null){
            super.onActivityResult(requestCode, resultCode, data);
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
