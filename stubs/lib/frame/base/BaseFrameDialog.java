// Stand-in for the missing lib.frame framework: the base dialog.
package lib.frame.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/** Each constructor runs: mContext, initBase(), rootView = getLayoutView(), setContentView(rootView). */
public class BaseFrameDialog extends Dialog {

    protected Context mContext;
    protected View rootView;

    public BaseFrameDialog(Context context) {
        super(context);
        init(context);
    }

    public BaseFrameDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected BaseFrameDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initBase();
        rootView = getLayoutView();
        setContentView(rootView);
    }

    protected void initBase() {
    }

    /** The layout inflated by getLayoutView; subclasses name it. */
    protected int getLayout() {
        return 0;
    }

    protected View getLayoutView() {
        return LayoutInflater.from(mContext).inflate(getLayout(), null);
    }
}
