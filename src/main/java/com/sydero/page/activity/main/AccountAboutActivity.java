/*
 * Shows the about layout directly through setContentView, with no bound views and no click
 * handlers.
 */
package com.sydero.page.activity.main;

import android.os.Bundle;

import com.sydero.R;
import com.sydero.base.BaseActivity;

public class AccountAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_about);
    }
}
