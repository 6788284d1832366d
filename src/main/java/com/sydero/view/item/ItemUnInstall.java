/*
 * List row for a user-installed app that can be marked for uninstall. It shows the icon, name, apk
 * size and last update time, and draws the check icon from the item's checked flag. A tap flips
 * that flag on the shared AppInfo, redraws the icon, and reports a fixed checkbox id, the row
 * position and the item.
 */
package com.sydero.view.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.base.BaseItem;
import com.sydero.bean.AppInfo;

import lib.frame.module.ui.BindView;
import lib.frame.module.ui.OnClick;
import lib.frame.utils.DateUtil;
import lib.frame.utils.SysTools;

import org.jetbrains.annotations.NotNull;

public class ItemUnInstall extends BaseItem<AppInfo> {
    @BindView(R.id.ck_programme_uninstall)
    private ImageView vChecked;
    @BindView(R.id.programme_icon)
    private ImageView vIcon;
    @BindView(R.id.programme_name)
    private TextView vName;
    @BindView(R.id.programme_install_time)
    private TextView vTime;
    @BindView(R.id.programme_storage)
    private TextView vSize;

    public ItemUnInstall(@NotNull Context context) {
        super(context);
    }

    public ItemUnInstall(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemUnInstall(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.viewholder_item_programme;
    }

    @Override
    public void setInfo(@NonNull AppInfo info) {
        vIcon.setImageDrawable(info.icon);
        vName.setText(info.name);
        vSize.setText(SysTools.getSuitableSize(info.apkSize));
        // The time line shows the app's last-update time, formatted by DateUtil. It is made
        // visible on every bind so recycled rows always show it.
        vTime.setText(DateUtil.getMillon(info.appLastUpdateTime));
        vTime.setVisibility(VISIBLE);
        // The icon reflects the current flag. Without this, a recycled row could keep the previous
        // item's check state.
        vChecked.setImageResource(info.isChecked() ? R.mipmap.install_check : R.mipmap.btn_uninstall);
    }

    @Override
    @OnClick(R.id.lt_programme_uninstall_top)
    public void onClick(View v) {
        super.onClick(v);
        // The flag on mInfo is toggled in place, so the list data stays in step with the icon
        // drawn next. This expects the row to have been bound before any tap.
        mInfo.setChecked(!mInfo.isChecked());
        vChecked.setImageResource(mInfo.isChecked() ? R.mipmap.install_check : R.mipmap.btn_uninstall);
        if (null != mCallBack) {
            // Always reports ck_programme_uninstall as the id, whichever child view was tapped,
            // plus the row's mCurPos. Receivers can therefore handle this row and the header with
            // the same id.
            mCallBack.callback(R.id.ck_programme_uninstall,mCurPos,mInfo);
        }
    }
}
