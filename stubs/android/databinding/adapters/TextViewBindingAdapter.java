// Stand-in for android.databinding.adapters.TextViewBindingAdapter (com.android.databinding:adapters, not served by any registry).
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text only when it differs from the shown one (null counts as empty). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        // Text differing only in spans is skipped, unlike the library.
        if (text == null ? old.length() == 0 : TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }
}
