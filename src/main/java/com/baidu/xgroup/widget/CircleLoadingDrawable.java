/*
 * Draws a loading spinner: a stroked arc whose start angle comes from mRotation. A repeating
 * ValueAnimator built in the constructor moves that angle from 0 to 360 every DURATION
 * milliseconds and invalidates the drawable on each frame. draw() then paints the arc at the
 * current angle inside the bounds. start() and stop() only drive the animator, so the arc turns
 * only while the drawable is attached to something that redraws it.
 */
package com.baidu.xgroup.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: an arc that turns once per second between start() and stop().
 */
public class CircleLoadingDrawable extends Drawable {

    /**
     * The arc covers 270 degrees, which leaves a 90-degree gap that makes the turning visible.
     */
    public static final int SWEEP_ANGLE = 270;
    public static final long DURATION = 1000;

    public Paint mPaint;
    public RectF mArcRect = new RectF();
    public float mRotation;
    public int mSize;
    public ValueAnimator mAnimator;

    public CircleLoadingDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Intrinsic size is 40dp; at density 2.0 that is 80 px per side.
        mSize = (int) (40 * density);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * density);
        mPaint.setColor(Color.parseColor("#FF3F7BF5"));
        // A linear 0 to 360 sweep repeated without end gives a constant speed of one turn per
        // second.
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Storing the angle and invalidating makes draw() paint the arc starting at this
                // angle.
                mRotation = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void start() {
        // The isStarted check keeps a second start() from restarting the turn at 0, which would
        // make the arc jump.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stop() {
        // cancel() leaves mRotation at its last value, so any later redraw shows the arc frozen at
        // that angle.
        mAnimator.cancel();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is centred on the arc's path, so the oval is inset by half the stroke width
        // to keep the stroke inside the bounds; at density 2 the stroke is 6 px and the inset is 3
        // px.
        float inset = mPaint.getStrokeWidth() / 2;
        mArcRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // With useCenter false only the curved stroke is drawn, not a pie wedge.
        canvas.drawArc(mArcRect, mRotation, SWEEP_ANGLE, false, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because only the stroke pixels are painted.
        return PixelFormat.TRANSLUCENT;
    }
}
