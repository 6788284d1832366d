// Stand-in for the missing lib.frame framework: loads pictures from URLs into image views.
package lib.frame.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.frame.utils.Log;

public class LogicImgShow {

    public static LogicImgShow getInstance(Context context) {
        return new LogicImgShow();
    }

    /** Downloads url on a background thread and sets the picture on iv on the main thread. */
    public void showImage(final String url, final ImageView iv) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    final Bitmap bitmap;
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                    iv.post(new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.e("LogicImgShow", "cannot load " + url + ": " + e);
                }
            }
        }).start();
    }
}
