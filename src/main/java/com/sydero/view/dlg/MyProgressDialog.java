/*
 * Dialog with a horizontal progress bar and a percentage label that slides along to follow the
 * bar's fill. Call setMax first: it records the maximum that setPos divides by. setProgress caches
 * the bar view in a field and then calls setPos, which reads that field. So setPos depends on
 * setProgress having run at least once.
 */
package com.sydero.view.dlg;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.base.BaseDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MyProgressDialog extends BaseDialog {
    private ProgressBar progressBarHorizontal;
    private float mMax;
    /**
     * Holds the last value the label was placed for. It starts at 0, so a first setProgress(0)
     * updates the bar but leaves the label where it is.
     */
    private int tempProgress=0;

    public MyProgressDialog(@NotNull Context context) {
        super(context);
        int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerID);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public MyProgressDialog(@NotNull Context context, int style) {
        super(context, style);
    }

    protected MyProgressDialog(@NotNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setProgress(int progress){
        progressBarHorizontal= rootView.findViewById(R.id.progressBarHorizontal);
        progressBarHorizontal.setProgress(progress);
        // The label is measured and moved only when the value changes. Repeated calls with the
        // same progress skip that layout work.
        if(progress!=tempProgress){
            setPos(progress);
            tempProgress=progress;
        }
    }

    public void setMax(int max){
        mMax=max;
        ProgressBar progressBarHorizontal= rootView.findViewById(R.id.progressBarHorizontal);
        progressBarHorizontal.setMax(max);
    }

    /**
     * The fill fraction is progress/mMax, done in float division because mMax is a float. The
     * label is centred on the fill edge, but it is clamped near both ends. Example with bar width
     * 400, label width 40 and max 100: progress 50 gives margin 200−20=180. Progress 95 leaves 20
     * px, less than 40, so the margin is 380−16=364. Progress 2 fills 8 px, less than 20, so the
     * margin is 2.
     */
    public void setPos(int progress){
        TextView progress_value=rootView.findViewById(R.id.progress_value);
        float parentW=progressBarHorizontal.getWidth();
        ViewGroup.MarginLayoutParams margin=(ViewGroup.MarginLayoutParams)progress_value.getLayoutParams();
        int tW=progress_value.getWidth();
        // The percentage is cut off, not rounded. For example, 2 of 3 shows "66%".
        progress_value .setText((int)((progress/mMax)*100)+"%");
        if((parentW-parentW*(progress/mMax))<tW){
            margin.leftMargin=(int) (parentW*(progress/mMax)-0.4*tW);
        }else if(parentW*(progress/mMax)<(0.5*tW)){
            margin.leftMargin=(int) (0.05*tW);
        }else{
            margin.leftMargin=(int) (parentW*(progress/mMax)-0.5*tW);
        }
        progress_value.setLayoutParams(margin);
    }
    
    @Override
    protected int getLayout() {
        return R.layout.dlg_progress;
    }
}
