// Stand-in for the missing lib.frame framework: a five-mark rating bar.
package lib.frame.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Draws five marks, the first rating of them filled; a tap sets the rating and tells the listener. */
public class WgImageRatingView extends View {

    public interface OnRatingChangedListener {
        void onRatingChanged(float rating);
    }

    private static final int MARKS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRating;
    private OnRatingChangedListener mListener;

    public WgImageRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        mRating = rating;
        invalidate();
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) MARKS;
        float r = Math.min(w, getHeight()) * 0.4f;
        for (int i = 0; i < MARKS; i++) {
            mPaint.setColor(i < mRating ? Color.rgb(255, 180, 0) : Color.LTGRAY);
            canvas.drawCircle(w * i + w / 2, getHeight() / 2f, r, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float rating = (float) Math.ceil(event.getX() * MARKS / getWidth());
            setRating(Math.max(0, Math.min(MARKS, rating)));
            if (mListener != null) {
                mListener.onRatingChanged(mRating);
            }
        }
        return true;
    }
}
