/*
 * Shows the permission-message layout and routes taps on its single button to this activity's
 * onClick. HTTP results go through BaseActivity's handling first, and their result type is then
 * logged.
 */
package com.sydero.page.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sydero.R;
import com.sydero.base.BaseActivity;

import lib.frame.module.http.HttpResult;
import lib.frame.utils.Log;

public class UserMessageActivity extends BaseActivity {
    private Button mButtonGetPro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_perssion_msg);
        initUI();
    }

    private void initUI() {
        mButtonGetPro = findViewById(R.id.btn_get_pro);
        // Passing this works because BaseActivity or one of its supertypes is the click listener;
        // this class declares no listener interface of its own.
        mButtonGetPro.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_pro:

                break;
            default:
        }
    }


    @Override
    public <T> void onHttpCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
        super.onHttpCallBack(resultType, reqId, resContent, reqObject, httpResult);
        // Logged only after the base class has handled the result.
        Log.e("AppInfo1","resultType :"+resultType);
    }
}
