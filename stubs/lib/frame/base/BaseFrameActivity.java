// Stand-in for the missing lib.frame framework: the base activity.
package lib.frame.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.Serializable;

import lib.frame.module.http.HttpHelper;
import lib.frame.module.http.HttpResult;
import lib.frame.module.http.OnHttpCallBack;
import lib.frame.module.ui.Injector;

/**
 * onCreate runs: initBase, setRootView, setContent, @BindView/@OnClick injection, handleObject
 * with what goToActivity passed, initView, initData, initListener, loadData.
 */
public class BaseFrameActivity extends AppCompatActivity implements View.OnClickListener, OnHttpCallBack {

    private static final String EXTRA_TAG = "lib.frame.tag";
    private static final String EXTRA_OBJECTS = "lib.frame.objects";

    protected String TAG = getClass().getSimpleName();
    protected BaseFrameActivity mContext;
    /** Layout set as content by setContent when > 0. */
    protected int rootViewId;
    protected HttpHelper mAsyncHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initBase();
        setRootView();
        setContent();
        Injector.inject(this, getWindow().getDecorView());
        Object[] objects = (Object[]) getIntent().getSerializableExtra(EXTRA_OBJECTS);
        handleObject(getIntent().getStringExtra(EXTRA_TAG), objects == null ? new Object[0] : objects);
        initView();
        initData();
        initListener();
        loadData();
    }

    /** Sets rootViewId as the content view; subclasses may set it another way. */
    protected void setContent() {
        if (rootViewId > 0) {
            setContentView(rootViewId);
        }
    }

    protected void initBase() {
    }

    protected void setRootView() {
    }

    /** Receives the tag and objects given to goToActivity (an empty array when none). */
    protected void handleObject(String tag, Object... objects) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    public HttpHelper getHttpHelper() {
        if (mAsyncHttpHelper == null) {
            mAsyncHttpHelper = ((AppBase) getApplication()).createHttpHelper(this);
            mAsyncHttpHelper.setOnHttpCallBack(this);
        }
        return mAsyncHttpHelper;
    }

    public void goToActivity(Class<?> cls) {
        goToActivity(cls, null, null, -1);
    }

    public void goToActivity(Class<?> cls, String tag, Object[] objects) {
        goToActivity(cls, tag, objects, -1);
    }

    /** The objects travel in the Intent as one Serializable array; a negative requestCode asks for no result. */
    public void goToActivity(Class<?> cls, String tag, Object[] objects, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(EXTRA_TAG, tag);
        if (objects != null) {
            intent.putExtra(EXTRA_OBJECTS, (Serializable) objects);
        }
        startActivityForResult(intent, requestCode);
    }

    public void DisplayToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void DisplayToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected View $(int id) {
        return findViewById(id);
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
