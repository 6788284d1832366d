// Stand-in for the missing lib.frame framework: a fragment showing one WgList.
package lib.frame.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import lib.frame.adapter.AdapterBaseList;
import lib.frame.module.http.HttpHelper;
import lib.frame.view.recyclerView.WgList;

/**
 * Without a layout the root is createList(). Once the view is in the activity the list gets
 * setAdapter(), initList() and a load listener calling loadData(page, getHttpHelper()).
 */
public abstract class BaseListFragment<T> extends BaseFrameFragment {

    protected WgList<T> vList;
    private boolean mListReady;

    @Override
    protected View attchView(ViewGroup container) {
        if (rootViewId > 0) {
            return super.attchView(container);
        }
        vList = createList();
        return vList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (!mListReady) {
            mListReady = true;
            vList.setAdapter(setAdapter());
            initList(vList);
            vList.setLoadDataListener(new WgList.OnLoadDataListener() {
                @Override
                public void onLoadData(HttpHelper helper, int page) {
                    loadData(page, getHttpHelper());
                }
            });
        }
        super.onActivityCreated(savedInstanceState);
    }

    protected WgList<T> createList() {
        return new WgList<>(mContext);
    }

    protected abstract AdapterBaseList<T> setAdapter();

    protected abstract void initList(WgList<T> list);

    protected abstract void loadData(int page, HttpHelper helper);
}
