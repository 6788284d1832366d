// Stand-in for the missing lib.frame framework: view helpers.
package lib.frame.utils;

import android.view.View;
import android.view.ViewGroup;

public class UIHelper {

    /** Sets the view's layout width and height (px, or MATCH_PARENT -1 / WRAP_CONTENT -2). */
    public static void setView(View v, int width, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        v.setLayoutParams(lp);
    }
}
