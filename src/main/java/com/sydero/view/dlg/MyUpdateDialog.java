package com.sydero.view.dlg;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.base.BaseDialog;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Update prompt: setInfo adds one white text line to the update_des container for each description
 * string. It then looks up the update and cancel text views, which the getters return so callers
 * can attach handlers. The getters return null until setInfo has run.
 */
public class MyUpdateDialog extends BaseDialog {
    private TextView update;
    private TextView cancel;

    public MyUpdateDialog(@NotNull Context context) {
        super(context);
        int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerID);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public MyUpdateDialog(@NotNull Context context, int style) {
        super(context, style);
    }

    protected MyUpdateDialog(@NotNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setInfo(List<String> desList){
        LinearLayout info = rootView.findViewById(R.id.update_des);
        // Each call appends views and never clears old ones, so calling setInfo twice lists the
        // descriptions twice. An empty list adds no lines but still looks up the buttons.
        for(String des:desList){
            TextView text = new TextView(mContext);
            // The bottom padding of 20 pixels spaces out the lines stacked in the container.
            text.setPadding(0,0,0,20);
            text.setText(des);
            text.setTextColor(mContext.getResources().getColor(R.color.white));
            info.addView(text);
        }

        update=rootView.findViewById(R.id.dlg_update_update);
        cancel=rootView.findViewById(R.id.dlg_update_cancel);
    }

    public TextView getUpdateTextView(){
        return update;
    }

    public TextView getCancelTextView(){
        return cancel;
    }

    @Override
    protected int getLayout() {
        return R.layout.dlg_update;
    }
}
