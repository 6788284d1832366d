// Stand-in for the missing lib.frame framework: an adapter whose rows are ItemBase views.
package lib.frame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import lib.frame.view.item.ItemBase;
import lib.frame.view.recyclerView.ItemRecyclerView;

public abstract class WgAdapter<T> extends AdapterBaseList<T> {

    public WgAdapter(Context context) {
        super(context);
    }

    protected abstract ItemBase<T> createItem(Context context);

    @Override
    protected ItemRecyclerView createView(ViewGroup parent, int viewType) {
        ItemBase<T> item = createItem(mContext);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemRecyclerView(item);
    }

    @Override
    protected void setData(View view, int position) {
        ((ItemBase<T>) view).setInfo(mList.get(position), position);
    }
}
