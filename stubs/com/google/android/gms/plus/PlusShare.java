// Stand-in for com.google.android.gms.plus.PlusShare (Play services Plus, withdrawn and not served by any registry):
// the Builder makes a plain ACTION_SEND share intent.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    public static class Builder {
        private final Intent mIntent = new Intent(Intent.ACTION_SEND);
        private CharSequence mText;
        private Uri mContentUrl;

        /**
         * launchingActivity is ignored and no package is set, unlike the real Builder, which aims
         * the intent at the Google+ app.
         */
        public Builder(Activity launchingActivity) {
        }

        public Builder setType(String mimeType) {
            mIntent.setType(mimeType);
            return this;
        }

        public Builder setText(CharSequence text) {
            mText = text;
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            mContentUrl = uri;
            return this;
        }

        /** The share intent; the content URL is appended to the text (EXTRA_TEXT). */
        public Intent getIntent() {
            StringBuilder text = new StringBuilder(mText == null ? "" : mText);
            if (mContentUrl != null) {
                text.append(text.length() > 0 ? " " : "").append(mContentUrl);
            }
            return new Intent(mIntent).putExtra(Intent.EXTRA_TEXT, text.toString());
        }
    }
}
