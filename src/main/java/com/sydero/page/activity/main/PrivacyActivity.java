/*
 * Opens a non-cancelable dialog on top of the privacy screen, filled with the text of the
 * privacy.txt asset. Either of its two buttons dismisses the dialog and finishes the activity.
 * readAssetsTxt loads a whole asset file as UTF-8 text.
 */
package com.sydero.page.activity.main;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.base.BaseActivity;
import com.sydero.view.dlg.PrivacyDialog;

import java.io.IOException;
import java.io.InputStream;

public class PrivacyActivity extends BaseActivity{
    private PrivacyDialog privacyDialog;
    @Override
    protected void setRootView() {
        super.setRootView();
        rootViewId= R.layout.a_privacy;
    }

    @Override
    protected void initView() {
        super.initView();
        privacyDialog = new PrivacyDialog(mContext);
        privacyDialog.show();
        TextView vText = privacyDialog.findViewById(R.id.privacy_text);
        TextView agree = privacyDialog.findViewById(R.id.privacy_agree);
        TextView refuse = privacyDialog.findViewById(R.id.privacy_refuse);
        // Agree and refuse have the same effect: close the dialog and leave the screen.
        agree.setOnClickListener(v -> {privacyDialog.dismiss();finish();});
        refuse.setOnClickListener(v -> {privacyDialog.dismiss();finish();});
        // Back presses and outside taps cannot close it, so only the two buttons can.
        privacyDialog.setCancelable(false);
        vText.setText(readAssetsTxt(mContext, "privacy"));
        Window window = privacyDialog.getWindow();
        // A transparent window background lets the dialog layout's own shape show.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Shifts the dialog vertically and fixes its width from dimension resources, applied to
        // the already shown window.
        layoutParams.y = getResources().getDimensionPixelOffset(R.dimen.new_8px);
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.new_570px);
        window.setAttributes(layoutParams);
    }

    public static String readAssetsTxt(Context mContext, String fileName) {
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = mContext.getAssets().open(fileName + ".txt");
            // The buffer is sized from available(), and a single read call fills it.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On any IOException, such as a missing file, a single space is returned, so the
            // dialog shows blank text instead of failing.
            return " ";
        }
    }
}
