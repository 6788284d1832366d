// Stand-in for the missing lib.frame framework: a pull-to-refresh list with optional headers.
package lib.frame.view.recyclerView;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import lib.frame.adapter.AdapterBaseList;
import lib.frame.base.AppBase;
import lib.frame.base.BaseFrameActivity;
import lib.frame.module.http.HttpHelper;

/**
 * Headers sit above a SwipeRefreshLayout that wraps a vertical RecyclerView. Loading asks the
 * OnLoadDataListener for page 1; handleData then shows the rows and stops the refresh spinner.
 */
public class WgList<T> extends LinearLayout {

    public interface OnLoadDataListener {
        void onLoadData(HttpHelper helper, int page);
    }

    public interface OnHandleDataListener<T> {
        /** Called with the rows given to handleData, before they are shown. */
        void onHandleData(List<T> list);
    }

    private final SwipeRefreshLayout vRefresh;
    private final android.support.v7.widget.RecyclerView vRecycler;
    private AdapterBaseList<T> mAdapter;
    private OnLoadDataListener mLoadDataListener;
    private OnHandleDataListener<T> mHandleDataListener;

    public WgList(Context context) {
        this(context, null);
    }

    public WgList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        vRecycler = new android.support.v7.widget.RecyclerView(context);
        vRecycler.setLayoutManager(new LinearLayoutManager(context));
        vRefresh = new SwipeRefreshLayout(context);
        vRefresh.addView(vRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        vRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataNoProgress();
            }
        });
        addView(vRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Shows v above the rows. */
    public void addHeader(View v) {
        addView(v, indexOfChild(vRefresh), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDefaultDivider() {
        vRecycler.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    public void setRefreshEnable(boolean enable) {
        vRefresh.setEnabled(enable);
    }

    public void setRefreshing(boolean refreshing) {
        vRefresh.setRefreshing(refreshing);
    }

    public void setAdapter(AdapterBaseList<T> adapter) {
        mAdapter = adapter;
        vRecycler.setAdapter(adapter);
    }

    public void setLoadDataListener(OnLoadDataListener listener) {
        mLoadDataListener = listener;
    }

    public void setHandleDataListener(OnHandleDataListener<T> listener) {
        mHandleDataListener = listener;
    }

    /** Loads page 1 with the refresh spinner showing. */
    public void loadData() {
        setRefreshing(true);
        loadDataNoProgress();
    }

    public void loadDataNoProgress() {
        if (mLoadDataListener != null) {
            mLoadDataListener.onLoadData(getHttpHelper(), 1);
        }
    }

    /** The activity's helper when the list sits in a BaseFrameActivity, else a new one from the app. */
    private HttpHelper getHttpHelper() {
        Context context = getContext();
        if (context instanceof BaseFrameActivity) {
            return ((BaseFrameActivity) context).getHttpHelper();
        }
        return ((AppBase) context.getApplicationContext()).createHttpHelper(context);
    }

    /** Replaces the rows with list and shows them. */
    public void handleData(List<T> list) {
        if (mHandleDataListener != null) {
            mHandleDataListener.onHandleData(list);
        }
        mAdapter.setLists(list);
        mAdapter.notifyDataSetChanged();
        setRefreshing(false);
    }

    /** The adapter's live row list. */
    public List<T> getList() {
        return mAdapter.getLists();
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
