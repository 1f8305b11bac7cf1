// Stand-in for RangeSeekBar (com.jaygoo.widget 2.x; not served by any registry).
// Own code written from the callers: a horizontal bar with two thumbs choosing a [left, right] range within
// [min, max], at least the range interval apart; dragging the nearer thumb or calling setValue reports the range
// to the OnRangeChangedListener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private static final int PROGRESS_COLOR = 0xFF4BD962;
    private static final int TRACK_COLOR = 0xFFD7D7D7;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackHeight;
    private float mMin = 0;
    private float mMax = 100;
    private float mInterval = 0;
    private float mLeftValue = 0;
    private float mRightValue = 100;
    /** Which thumb the finger holds: 0 none, 1 left, 2 right. */
    private int mDragging;
    private OnRangeChangedListener mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * In this stub the XML attributes reach only View, and the range, values and colours always
     * start from the fixed defaults above. The library's RangeSeekBar instead reads its own rsb_*
     * attributes from the layout, such as rsb_min, rsb_max and rsb_mode.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 13 * density;
        mTrackHeight = 2 * density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public void setRange(float min, float max) {
        mMin = min;
        mMax = Math.max(min, max);
        setValue(mLeftValue, mRightValue);
    }

    /** Smallest allowed distance between the two values. */
    public void setRangeInterval(float interval) {
        mInterval = Math.max(0, interval);
        setValue(mLeftValue, mRightValue);
    }

    public void setValue(float left, float right) {
        applyValues(left, right, false);
    }

    private void applyValues(float left, float right, boolean fromUser) {
        left = clamp(left, mMin, mMax - mInterval);
        right = clamp(right, left + mInterval, mMax);
        mLeftValue = left;
        mRightValue = right;
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftValue, mRightValue, fromUser);
        }
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * mThumbRadius + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - mThumbRadius - trackLeft());
    }

    private float valueToX(float value) {
        float span = mMax - mMin;
        return trackLeft() + (span <= 0 ? 0 : (value - mMin) / span * trackWidth());
    }

    private float xToValue(float x) {
        return mMin + clamp((x - trackLeft()) / trackWidth(), 0, 1) * (mMax - mMin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float leftX = valueToX(mLeftValue);
        float rightX = valueToX(mRightValue);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(TRACK_COLOR);
        canvas.drawRect(trackLeft(), centerY - mTrackHeight / 2, trackLeft() + trackWidth(), centerY + mTrackHeight / 2, mPaint);
        mPaint.setColor(isEnabled() ? PROGRESS_COLOR : TRACK_COLOR);
        canvas.drawRect(leftX, centerY - mTrackHeight / 2, rightX, centerY + mTrackHeight / 2, mPaint);
        drawThumb(canvas, leftX, centerY);
        drawThumb(canvas, rightX, centerY);
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, mThumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        mPaint.setColor(TRACK_COLOR);
        canvas.drawCircle(x, y, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - valueToX(mLeftValue));
                float toRight = Math.abs(x - valueToX(mRightValue));
                // When both thumbs sit together, the side of the touch decides which one moves.
                mDragging = toLeft < toRight || (toLeft == toRight && x < valueToX(mLeftValue)) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mDragging == 1);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != 0) {
                    moveThumb(x);
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this, mDragging == 1);
                    }
                    mDragging = 0;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (mDragging == 1) {
            applyValues(Math.min(value, mRightValue - mInterval), mRightValue, true);
        } else if (mDragging == 2) {
            applyValues(mLeftValue, Math.max(value, mLeftValue + mInterval), true);
        }
    }
}
