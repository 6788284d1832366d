// Stand-in for the missing lib.frame framework: an ItemBase adapter with several row types.
package lib.frame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import lib.frame.view.item.ItemBase;
import lib.frame.view.recyclerView.ItemRecyclerView;

/** Rows come from createItem(context, getItemViewType(position)). */
public abstract class WgMutiAdapter<T> extends AdapterBaseList<T> {

    public WgMutiAdapter(Context context) {
        super(context);
    }

    protected abstract ItemBase<T> createItem(Context context, int viewType);

    @Override
    protected ItemRecyclerView createView(ViewGroup parent, int viewType) {
        ItemBase<T> item = createItem(mContext, viewType);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemRecyclerView(item);
    }

    @Override
    protected void setData(View view, int position) {
        ((ItemBase<T>) view).setInfo(mList.get(position), position);
    }
}
