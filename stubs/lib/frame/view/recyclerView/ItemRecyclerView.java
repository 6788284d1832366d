// Stand-in for the missing lib.frame framework: the view holder of the list adapters.
package lib.frame.view.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemRecyclerView extends RecyclerView.ViewHolder {

    public ItemRecyclerView(View itemView) {
        super(itemView);
    }
}
