// Stand-in for the missing lib.frame framework: the base RecyclerView adapter over a list.
package lib.frame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lib.frame.view.recyclerView.ItemRecyclerView;

/** Rows come from createView and are filled by setData. The list object itself never changes. */
public abstract class AdapterBaseList<T> extends RecyclerView.Adapter<ItemRecyclerView> {

    protected final List<T> mList = new ArrayList<>();
    protected Context mContext;

    public AdapterBaseList(Context context) {
        mContext = context;
    }

    /** Replaces the rows with a copy of list's content; the caller notifies. */
    public void setLists(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    /** The live row list. */
    public List<T> getLists() {
        return mList;
    }

    protected abstract void setData(View view, int position);

    protected abstract ItemRecyclerView createView(ViewGroup parent, int viewType);

    @Override
    public ItemRecyclerView onCreateViewHolder(ViewGroup parent, int viewType) {
        return createView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemRecyclerView holder, int position) {
        setData(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
