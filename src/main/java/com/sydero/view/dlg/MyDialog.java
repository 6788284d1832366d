/*
 * Dialog that inflates the dlg_loading layout through BaseDialog's getLayout hook. Its
 * one-argument constructor also hides the platform title divider.
 */
package com.sydero.view.dlg;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import com.sydero.R;
import com.sydero.base.BaseDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MyDialog extends BaseDialog {
    public MyDialog(@NotNull Context context) {
        super(context);
        // The divider id is looked up by name at run time, so this works on platform builds where
        // the id exists. Only this constructor does it; the themed and cancelable constructors
        // leave the divider alone.
        int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerID);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public MyDialog(@NotNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MyDialog(@NotNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    @Override
    protected int getLayout() {
        return R.layout.dlg_loading;
    }
}
