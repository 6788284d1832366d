// Stand-in for the missing lib.frame framework: a view built from a layout.
package lib.frame.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import lib.frame.module.http.HttpHelper;
import lib.frame.module.http.HttpResult;
import lib.frame.module.http.OnHttpCallBack;

/** Each constructor sets mContext, calls initThis(), then inflates getLayout() (when > 0) into this view. */
public class BaseFrameView extends FrameLayout implements OnHttpCallBack {

    protected Context mContext;
    protected HttpHelper mAsyncHttpHelper;

    public BaseFrameView(Context context) {
        super(context);
        init(context);
    }

    public BaseFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initThis();
        if (getLayout() > 0) {
            LayoutInflater.from(context).inflate(getLayout(), this, true);
        }
    }

    protected void initThis() {
    }

    protected int getLayout() {
        return 0;
    }

    public HttpHelper getHttpHelper() {
        if (mAsyncHttpHelper == null) {
            mAsyncHttpHelper = ((AppBase) mContext.getApplicationContext()).createHttpHelper(mContext);
            mAsyncHttpHelper.setOnHttpCallBack(this);
        }
        return mAsyncHttpHelper;
    }

    @Override
    public <T> void onHttpCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
    }

    @Override
    public <T> void onHttpFinishCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
    }
}
