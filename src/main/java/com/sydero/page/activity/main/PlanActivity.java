/*
 * Shows the plan description with its last 14 characters turned into a blue link that opens a
 * privacy page in the browser. A switch below it keeps its on or off state in the preference key
 * "plan".
 */
package com.sydero.page.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.base.BaseActivity;

import lib.frame.module.ui.BindView;
import lib.frame.utils.SpHelper;
import lib.frame.view.widget.WgSwitchButton;

public class PlanActivity extends BaseActivity{
    //计划任务点开关
    @BindView(id = R.id.switch_btn)
    private WgSwitchButton vSwitchButton;
    @BindView(id = R.id.plan_des)
    private TextView vText;
    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId = R.layout.a_plan;
    }

    @Override
    protected void initView() {
        super.initView();
        // The spans are added to this copy of the current text, which is then set back on the
        // view.
        SpannableStringBuilder builder = new SpannableStringBuilder(vText.getText());
        // Without LinkMovementMethod the clickable span would receive no taps.
        vText.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Uri uri = Uri.parse("http://policy.example/privacy/privacy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                PlanActivity.this.startActivity(intent);
            }
        };
        //setSpan 第二三参数标示位置  因为通过字符串截取会乱码，所以获取字符串的总长度然后进行减法操作
        builder.setSpan(clickableSpan, vText.getText().length() - 14, vText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //修改字体颜色
        ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.bg_blue));
        // Both spans cover the same range; for text 40 characters long that is characters 26 to
        // 40, so the text must be at least 14 characters long or the start index becomes negative.
        builder.setSpan(color, vText.getText().length() - 14, vText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vText.setText(builder);
        // The switch starts from the saved value, or false when nothing has been saved yet.
        vSwitchButton.setChecked(SpHelper.getInstance(mContext).getBoolean("plan",false));
    }

    @Override
    protected void initListener() {
        super.initListener();
        vSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each toggle is saved immediately, so the next visit's initView reads the new state
            // back.
            SpHelper.getInstance(mContext).setBoolean("plan",isChecked);
        });
    }
}
