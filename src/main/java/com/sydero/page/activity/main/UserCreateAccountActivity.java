/*
 * Shows the account-creation layout; initData adds nothing beyond BaseActivity's own step.
 */
package com.sydero.page.activity.main;

import android.os.Bundle;

import com.sydero.R;
import com.sydero.base.BaseActivity;

public class UserCreateAccountActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_create_account);

    }

    @Override
    protected void initData() {
        super.initData();
    }
}
