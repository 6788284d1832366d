// Stand-in for the missing lib.frame framework: an on/off switch.
package lib.frame.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class WgSwitchButton extends Switch {

    public WgSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
