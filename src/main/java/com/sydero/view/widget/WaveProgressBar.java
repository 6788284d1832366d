/*
 * Draws a pale disc and, clipped to it, a darker filled wave whose crest line sits at the progress
 * percent, measured up from the bottom. setProgress stores the level and redraws, while
 * startWaveAnimation runs a repeating animator that feeds the sine's phase so each frame shifts
 * the wave. Detaching the view stops that animator, and both paths are rebuilt on every draw.
 */
package com.sydero.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A circle filled up to the progress percent, the fill topped by a sine wave that moves once
 * startWaveAnimation is called.
 */
public class WaveProgressBar extends View {

    /** Diameter of the circle in px; 0 uses the view's own size. */
    public int side_length;

    private int progress;
    private float mPhase;
    private ValueAnimator mAnimator;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCircle = new Path();
    private final Path mWave = new Path();

    public WaveProgressBar(Context context) {
        this(context, null);
    }

    public WaveProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCirclePaint.setColor(0x334675B4);
        mWavePaint.setColor(0xCC4675B4);
    }

    public int getProgress() {
        return progress;
    }

    /** The fill level in percent, 0..100. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Moves the wave sideways, one wavelength every 1.5 s, until the view is detached. */
    public void startWaveAnimation() {
        // A second call cancels the running animator first, so only one listener keeps updating
        // the phase.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // One run sweeps the phase from 0 to 2π, a full period of the sine, so each repeat starts
        // where the last one ended and the wave never jumps.
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A positive side_length wins; otherwise the circle fits the shorter side, and a zero
        // size, as before layout, draws nothing.
        float size = side_length > 0 ? side_length : Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        float radius = size / 2f;
        mCircle.reset();
        mCircle.addCircle(left + radius, top + radius, radius, Path.Direction.CW);
        canvas.drawPath(mCircle, mCirclePaint);

        // The wave crest sits at the progress level; its height is 1/20 of the circle.
        float level = top + size * (100 - progress) / 100f;
        float amplitude = size / 20f;
        // With size 200 and progress 30, level = top + 200·70/100 = top + 140 and the amplitude is
        // 10, so the wave swings between top + 130 and top + 150.
        mWave.reset();
        // The path starts at the bottom-left corner, follows the wave in 2 px steps (101 points
        // for size 200), drops to the bottom-right and closes, so the area under the wave is
        // filled.
        mWave.moveTo(left, top + size);
        for (float x = 0; x <= size; x += 2) {
            float y = level + amplitude * (float) Math.sin(2 * Math.PI * x / size + mPhase);
            mWave.lineTo(left + x, y);
        }
        mWave.lineTo(left + size, top + size);
        mWave.close();

        // The wave path spans the whole square, and clipping to the circle path trims it to the
        // disc.
        canvas.save();
        canvas.clipPath(mCircle);
        canvas.drawPath(mWave, mWavePaint);
        canvas.restore();
    }
}
