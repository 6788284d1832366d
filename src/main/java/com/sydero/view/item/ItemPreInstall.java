/*
 * Row for a preinstalled app: it shows the icon, name, version and formatted apk size. A tap on
 * the uninstall control reports the item's package name to the callback. Unlike the other item
 * rows, no checked state is kept or drawn here.
 */
package com.sydero.view.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.base.BaseItem;
import com.sydero.bean.AppInfo;

import lib.frame.module.ui.BindView;
import lib.frame.module.ui.OnClick;
import lib.frame.utils.SysTools;

import org.jetbrains.annotations.NotNull;

public class ItemPreInstall extends BaseItem<AppInfo> {
    @BindView(R.id.lt_pre)
    private LinearLayout linearLayout;
    @BindView(R.id.programme_icon)
    private ImageView vIcon;
    @BindView(R.id.programme_name)
    private TextView vName;
    @BindView(R.id.programme_install_version)
    private TextView vVersion;
    @BindView(R.id.programme_storage)
    private TextView vSize;

    public ItemPreInstall(@NotNull Context context) {
        super(context);

    }

    public ItemPreInstall(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemPreInstall(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.viewholder_pre_item_programme;
    }

    @Override
    public void setInfo(@NonNull AppInfo info) {
        vIcon.setImageDrawable(info.icon);
        vName.setText(info.name);
        // Size uses the two-argument getSuitableSize with 1, matching ItemApk.
        vSize.setText(SysTools.getSuitableSize(info.apkSize, 1));
        // The versionCode value is handed to setText as it stands, with no prefix and no
        // formatting.
        vVersion.setText(info.versionCode);
    }

    @Override
    @OnClick(R.id.tv_pre_item_uninstall)
    public void onClick(View v) {
        super.onClick(v);
        if (null != mCallBack) {
            // Passes only the package name rather than the whole AppInfo, so the receiver can act
            // on the package directly. mInfo must be bound before a tap.
            mCallBack.callback(v.getId(), mCurPos, mInfo.packageName);
        }
    }
}
