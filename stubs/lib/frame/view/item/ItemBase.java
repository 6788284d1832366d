// Stand-in for the missing lib.frame framework: a list row or block built from a layout.
package lib.frame.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import lib.frame.module.ui.Injector;

/**
 * Each constructor sets mContext, calls initThis(), inflates getLayout() into this view and
 * injects its @BindView fields and @OnClick methods.
 */
public abstract class ItemBase<T> extends FrameLayout implements View.OnClickListener {

    /** Reports an event of a row: type (usually a view id), the row position and extra values. */
    public interface ItemCallBack {
        void callback(int type, int position, Object... params);
    }

    protected Context mContext;
    protected T mInfo;
    protected int mCurPos;
    protected ItemCallBack mCallBack;

    public ItemBase(Context context) {
        super(context);
        init(context);
    }

    public ItemBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initThis();
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        Injector.inject(this, this);
    }

    protected void initThis() {
    }

    protected abstract int getLayout();

    public void setInfo(T info) {
        mInfo = info;
    }

    /** Used by the adapters: stores the row and its position, then shows it with setInfo(info). */
    public void setInfo(T info, int position) {
        mInfo = info;
        mCurPos = position;
        setInfo(info);
    }

    public int getCurPos() {
        return mCurPos;
    }

    public ItemBase<T> setCallBack(ItemCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    @Override
    public void onClick(View v) {
    }
}
