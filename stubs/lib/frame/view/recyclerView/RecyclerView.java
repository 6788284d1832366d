// Stand-in for the missing lib.frame framework: the RecyclerView used in layouts.
package lib.frame.view.recyclerView;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
