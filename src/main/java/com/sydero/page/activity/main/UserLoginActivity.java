/*
 * Sends the mail and password through LogicRequest and handles the reply in onHttpCallBack.
 * setRootView supplies the layout id, views are bound through field annotations, and the submit
 * click arrives in onClick. A reply with resultType 1 is read as LoginUserInfo. Its uid and token
 * are copied into a new UserInfo, which is set on App.
 */
package com.sydero.page.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sydero.R;
import com.sydero.base.App;
import com.sydero.base.BaseActivity;
import com.sydero.base.IdConfig;
import com.sydero.bean.LoginUserInfo;
import com.sydero.bean.UserInfo;
import com.sydero.logic.LogicRequest;
import com.sydero.view.widget.WgBackActionBar;

import lib.frame.module.http.HttpResult;
import lib.frame.module.ui.BindView;
import lib.frame.module.ui.OnClick;
import lib.frame.utils.SpHelper;

/**
 * Login with mail and password. On success the user is stored, the login flag is set and the
 * screen closes.
 */
public class UserLoginActivity extends BaseActivity {

    /**
     * Request id passed with the login call and checked in onHttpCallBack, so replies to other
     * requests are ignored there.
     */
    private static final int ID_LOGIN = 1;

    @BindView(R.id.a_login_actionbar)
    private WgBackActionBar vActionBar;
    @BindView(R.id.login_mail)
    private EditText vMail;
    @BindView(R.id.login_password)
    private EditText vPassword;

    @Override
    protected void setRootView() {
        super.setRootView();
        // Set after the base call, so this layout id is the one in effect.
        rootViewId = R.layout.a_user_login;
    }

    @Override
    protected void initView() {
        super.initView();
        vActionBar.setTitle(getString(R.string.login_title));
    }

    @OnClick(R.id.login_submit)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_submit) {
            // The mail is trimmed but the password is sent as typed, so leading or trailing spaces
            // in the password count.
            LogicRequest.myLogin(ID_LOGIN, vMail.getText().toString().trim(),
                    vPassword.getText().toString(), getHttpHelper());
        }
    }

    @Override
    public <T> void onHttpCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
        super.onHttpCallBack(resultType, reqId, resContent, reqObject, httpResult);
        if (reqId != ID_LOGIN) {
            return;
        }
        // resultType 1 takes the success path. Any other value shows a message and keeps the
        // screen open.
        if (resultType == 1) {
            LoginUserInfo info = (LoginUserInfo) HttpResult.getResults(httpResult);
            UserInfo user = new UserInfo();
            user.setUid(info.getUid());
            user.setToken(info.getToken());
            ((App) getApplication()).setUserInfo(user);
            // The login flag lives in SpHelper under IdConfig.isLogin, apart from the user object
            // stored on App.
            SpHelper.getInstance(this).setBoolean(IdConfig.isLogin, true);
            finish();
        } else if (httpResult != null && !TextUtils.isEmpty(httpResult.getUserMsg())) {
            DisplayToast(httpResult.getUserMsg());
        } else {
            // No readable reply (network or parse error).
            DisplayToast(R.string.login_fail);
        }
    }
}
