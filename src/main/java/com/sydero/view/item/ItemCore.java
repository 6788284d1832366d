/*
 * List row for a running process: it shows the process's icon, name and memory size, and makes the
 * time line visible. There is no click handling here, and setInfo does not touch the check icon.
 */
package com.sydero.view.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.base.BaseItem;
import com.sydero.bean.ProcessInfoBean;

import lib.frame.module.ui.BindView;
import lib.frame.utils.DateUtil;
import lib.frame.utils.SysTools;

import org.jetbrains.annotations.NotNull;

public class ItemCore extends BaseItem<ProcessInfoBean> {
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

    public ItemCore(@NotNull Context context) {
        super(context);
    }

    public ItemCore(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemCore(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.viewholder_item_programme;
    }

    @Override
    public void setInfo(@NonNull ProcessInfoBean info) {
        vIcon.setImageDrawable(info.icon);
        vName.setText(info.name);
        // The size comes from the bean's memeSize field, formatted with the one-argument
        // getSuitableSize.
        vSize.setText(SysTools.getSuitableSize(info.memeSize));
        // The time text is always built from a fixed argument of 0, whatever the bean holds.
        vTime.setText(DateUtil.getMillon(0));
        // The line is made visible on each bind, so a recycled row that hid it elsewhere shows it
        // again.
        vTime.setVisibility(VISIBLE);
    }
}
