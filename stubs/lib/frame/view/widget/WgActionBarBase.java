// Stand-in for the missing lib.frame framework: a title bar with left and right slots.
package lib.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title in the middle, left slot (icon and text) and right slot (text). A tap on the left slot
 * reports type 1, on the right slot type 2. initThis(attrs) runs after the views exist, and only
 * when the bar comes from XML (attrs given).
 */
public class WgActionBarBase extends FrameLayout {

    public interface OnWgActionBarBaseListener {
        void onActionBarClick(int type);
    }

    protected Context mContext;
    protected TextView vTitle;
    protected LinearLayout vLeft;
    protected ImageView vLeftIcon;
    protected TextView vLeftText;
    protected LinearLayout vRight;
    protected TextView vRightText;
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private OnWgActionBarBaseListener mListener;

    public WgActionBarBase(Context context) {
        this(context, null);
    }

    public WgActionBarBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WgActionBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        vTitle = new TextView(context);
        addView(vTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        vLeft = new LinearLayout(context);
        vLeft.setGravity(Gravity.CENTER_VERTICAL);
        vLeftIcon = new ImageView(context);
        vLeftText = new TextView(context);
        vLeft.addView(vLeftIcon);
        vLeft.addView(vLeftText);
        addView(vLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        vRight = new LinearLayout(context);
        vRight.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        vRightText = new TextView(context);
        vRight.addView(vRightText);
        addView(vRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));

        vLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarClick(1);
            }
        });
        vRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarClick(2);
            }
        });
        if (attrs != null) {
            initThis(attrs);
        }
    }

    private void onBarClick(int type) {
        if (mListener != null) {
            mListener.onActionBarClick(type);
        }
    }

    /** Reads the bar's left icon from android:src and its title from android:text, when the layout gives them. */
    protected void initThis(AttributeSet attrs) {
        int icon = attrs.getAttributeResourceValue(ANDROID, "src", 0);
        if (icon != 0) {
            setBarLeft(icon, null);
        }
        int title = attrs.getAttributeResourceValue(ANDROID, "text", 0);
        if (title != 0) {
            setTitle(mContext.getString(title));
        }
    }

    public void setOnWgActionBarBaseListener(OnWgActionBarBaseListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        vTitle.setText(title);
    }

    public void setBarLeft(int iconRes, String text) {
        vLeftIcon.setImageResource(iconRes);
        vLeftText.setText(text);
    }
}
