// Stand-in for the missing lib.frame framework: the base fragment.
package lib.frame.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import lib.frame.module.http.HttpHelper;
import lib.frame.module.http.HttpResult;
import lib.frame.module.http.OnHttpCallBack;
import lib.frame.module.ui.Injector;

/**
 * The view is built once (setRootView, attchView, injection, initBase, initView) and kept when a
 * pager detaches the fragment. lazyLoad runs whenever the fragment is shown with its view in place.
 */
public class BaseFrameFragment extends Fragment implements View.OnClickListener, OnHttpCallBack {

    protected BaseFrameActivity mContext;
    protected int rootViewId;
    protected View rootView;
    protected HttpHelper mAsyncHttpHelper;
    private boolean mViewReady;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            mContext = (BaseFrameActivity) getActivity();
            setRootView();
            rootView = attchView(container);
            Injector.inject(this, rootView);
            initBase();
            initView();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewReady = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewReady = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mViewReady) {
            lazyLoad();
        }
    }

    /** The root view: rootViewId inflated, or an empty frame when there is no layout. */
    protected View attchView(ViewGroup container) {
        if (rootViewId > 0) {
            return LayoutInflater.from(mContext).inflate(rootViewId, container, false);
        }
        return new FrameLayout(mContext);
    }

    protected void setRootView() {
    }

    protected void initBase() {
    }

    protected void initView() {
    }

    /** Called each time the fragment is shown (its pager page selected) once its view is in place. */
    protected void lazyLoad() {
    }

    protected <V extends View> V $(int id) {
        return (V) rootView.findViewById(id);
    }

    public HttpHelper getHttpHelper() {
        if (mAsyncHttpHelper == null) {
            mAsyncHttpHelper = ((AppBase) mContext.getApplication()).createHttpHelper(mContext);
            mAsyncHttpHelper.setOnHttpCallBack(this);
        }
        return mAsyncHttpHelper;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public <T> void onHttpCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
    }

    @Override
    public <T> void onHttpFinishCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
    }
}
