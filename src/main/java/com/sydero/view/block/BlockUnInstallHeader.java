/*
 * Header row over a list of installed programs: it shows the combined storage size and item count
 * from an ApkInstallInfo, plus a check icon and a caption picked by the install flag. setInfo
 * stores the info and fills the bound views. A tap on the header row flips the info's checked
 * flag, redraws the icon to match, and passes the same info object to the callback. The click path
 * relies on setInfo having run first, since it does nothing while mInfo is null.
 */
package com.sydero.view.block;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.base.BaseItem;
import com.sydero.bean.ApkInstallInfo;

import lib.frame.module.ui.BindView;
import lib.frame.module.ui.OnClick;
import lib.frame.utils.SysTools;
import lib.frame.utils.UIHelper;

import org.jetbrains.annotations.NotNull;

public class BlockUnInstallHeader extends BaseItem<ApkInstallInfo> {
    @BindView(R.id.ck_programme_uninstall)
    private ImageView vCheck;
    @BindView(R.id.programme_installed)
    private TextView vInstalled;
    @BindView(R.id.programme_count)
    private TextView vCount;
    @BindView(R.id.programme_storage)
    private TextView vSize;

    public BlockUnInstallHeader(@NotNull Context context) {
        super(context);
    }

    public BlockUnInstallHeader(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockUnInstallHeader(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.viewholder_all_programme;
    }

    @Override
    public void setInfo(@NonNull ApkInstallInfo info) {
        mInfo = info;
        // Size is formatted by SysTools from the raw value in info, and the count is shown as
        // plain decimal text.
        vSize.setText(SysTools.getSuitableSize(info.getSize()));
        vCount.setText(String.valueOf(info.getCount()));
        vCheck.setImageResource(info.isChecked()?R.mipmap.install_check:R.mipmap.btn_uninstall);
        // The install flag picks one of two captions: true shows upload_programme_des_befor, false
        // shows uninstall_programme_des_befor.
        vInstalled.setText(info.isInstall() ? R.string.upload_programme_des_befor : R.string.uninstall_programme_des_befor);
        // An empty group collapses the header to zero height, so no header shows over an empty
        // list. Example: a count of 0 gives height 0, and a count of 3 gives wrap-content.
        UIHelper.setView(this,LinearLayout.LayoutParams.MATCH_PARENT,info.getCount()==0?0:LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    @OnClick(R.id.lt_programme_uninstall_top)
    public void onClick(View v) {
        super.onClick(v);
        // Guards against a tap that lands before setInfo has been called. In that case nothing is
        // toggled and no callback fires.
        if(null!=mInfo){
            mInfo.setChecked(!mInfo.isChecked());
            vCheck.setImageResource(mInfo.isChecked()?R.mipmap.install_check:R.mipmap.btn_uninstall);
            if (null != mCallBack) {
                // Reports the checkbox id and a fixed position of 0 rather than a list index,
                // because the header stands alone above the items.
                mCallBack.callback(R.id.ck_programme_uninstall, 0, mInfo);
            }
        }

    }
}
