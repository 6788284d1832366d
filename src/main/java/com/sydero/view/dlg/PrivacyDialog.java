/*
 * Dialog that inflates the dlg_privacy layout through BaseDialog's getLayout hook. Like the other
 * dialogs here, only its one-argument constructor makes the platform title divider transparent.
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

public class PrivacyDialog extends BaseDialog {
    public PrivacyDialog(@NotNull Context context) {
        super(context);
        // Looks up the platform title divider by name. If a view is found, its background becomes
        // transparent so no line shows under the title.
        int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerID);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public PrivacyDialog(@NotNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PrivacyDialog(@NotNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getLayout() {
        return R.layout.dlg_privacy;
    }
}
