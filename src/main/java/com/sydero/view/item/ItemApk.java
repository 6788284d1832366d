/*
 * List row for an installed app package: it shows the icon, name, version code with a prefix, and
 * a formatted apk size, along with a check icon. A tap on the row toggles the item's checked flag,
 * redraws the icon, and reports the clicked view id, row position and item to the callback.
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
import lib.frame.utils.SysTools;

import org.jetbrains.annotations.NotNull;

public class ItemApk extends BaseItem<AppInfo> {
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

    public ItemApk(@NotNull Context context) {
        super(context);
    }

    public ItemApk(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemApk(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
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
        // The version line takes the prefix from a string resource and adds the raw versionCode.
        // Without a resource prefix, the field would show a bare number.
        vTime.setText(mContext.getString(R.string.pre_des_version_code)+info.versionCode);
        // The second argument to getSuitableSize is passed as 1 here, unlike the one-argument call
        // used by other rows.
        vSize.setText(SysTools.getSuitableSize(info.apkSize, 1));
        vChecked.setImageResource(info.isChecked()?R.mipmap.install_check:R.mipmap.btn_uninstall);
    }

    @Override
    @OnClick(R.id.lt_programme_uninstall_top)
    public void onClick(View v) {
        super.onClick(v);
        // This uses mInfo, not a value passed in, so it expects the row to be bound before a tap.
        // The flag is changed on the shared item itself, so the adapter's data sees the new state.
        mInfo.setChecked(!mInfo.isChecked());
        vChecked.setImageResource(mInfo.isChecked()?R.mipmap.install_check:R.mipmap.btn_uninstall);
        if(null!=mCallBack){
            // Sends the id of the view that was clicked, not a fixed id, along with the position
            // from getCurPos().
            mCallBack.callback(v.getId(),getCurPos(),mInfo);
        }
    }
}
