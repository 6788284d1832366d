// Stand-in for the missing lib.frame framework: an image view that loads a picture from a URL.
package lib.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import lib.frame.logic.LogicImgShow;

public class WgShapeImageView extends ImageView {

    public WgShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        LogicImgShow.getInstance(getContext()).showImage(url, this);
    }
}
