// Stand-in for HappyBubble's BubbleLayout (com.xujiaji.happybubble; not served by any registry).
// Own code written from the callers: a FrameLayout drawn as a rounded speech bubble with a pointed "look" on one side;
// its children sit inside the bubble. BubbleDialog turns the look toward the clicked view.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    /** The side the look (pointer) is on. */
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private Look mLook = Look.BOTTOM;
    /** Centre of the look along its side, in px from the bubble's left/top; negative = the middle. */
    private int mLookPosition = -1;
    private int mLookLength;
    private int mLookWidth;
    private int mBubbleRadius;
    private int mBubbleColor = Color.WHITE;
    private int mShadowColor = Color.GRAY;
    private int mShadowRadius;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mLookLength = (int) (17 * density);
        mLookWidth = (int) (17 * density);
        mBubbleRadius = (int) (8 * density);
        mShadowRadius = (int) (3 * density);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        updatePadding();
    }

    public void setBubbleColor(int color) {
        mBubbleColor = color;
        invalidate();
    }

    /** Colour of the bubble's shadow; 0 (transparent) draws none. */
    public void setShadowColor(int color) {
        mShadowColor = color;
        invalidate();
    }

    public void setLookLength(int length) {
        mLookLength = length;
        updatePadding();
    }

    public void setLookWidth(int width) {
        mLookWidth = width;
        invalidate();
    }

    public void setBubbleRadius(int radius) {
        mBubbleRadius = radius;
        invalidate();
    }

    void setLook(Look look) {
        mLook = look;
        updatePadding();
    }

    void setLookPosition(int position) {
        mLookPosition = position;
        invalidate();
    }

    int getLookLength() {
        return mLookLength;
    }

    private void updatePadding() {
        int edge = mShadowRadius;
        setPadding(edge + (mLook == Look.LEFT ? mLookLength : 0), edge + (mLook == Look.TOP ? mLookLength : 0),
                edge + (mLook == Look.RIGHT ? mLookLength : 0), edge + (mLook == Look.BOTTOM ? mLookLength : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float edge = mShadowRadius;
        mRect.set(edge + (mLook == Look.LEFT ? mLookLength : 0), edge + (mLook == Look.TOP ? mLookLength : 0),
                w - edge - (mLook == Look.RIGHT ? mLookLength : 0), h - edge - (mLook == Look.BOTTOM ? mLookLength : 0));
        mPath.reset();
        mPath.addRoundRect(mRect, mBubbleRadius, mBubbleRadius, Path.Direction.CW);
        boolean horizontalSide = mLook == Look.TOP || mLook == Look.BOTTOM;
        float along = mLookPosition >= 0 ? mLookPosition : (horizontalSide ? w : h) / 2f;
        float min = (horizontalSide ? mRect.left : mRect.top) + mBubbleRadius + mLookWidth / 2f;
        float max = (horizontalSide ? mRect.right : mRect.bottom) - mBubbleRadius - mLookWidth / 2f;
        along = Math.max(min, Math.min(max, along));
        float halfWidth = mLookWidth / 2f;
        Path look = new Path();
        switch (mLook) {
            case TOP:
                look.moveTo(along - halfWidth, mRect.top);
                look.lineTo(along, mRect.top - mLookLength);
                look.lineTo(along + halfWidth, mRect.top);
                break;
            case LEFT:
                look.moveTo(mRect.left, along - halfWidth);
                look.lineTo(mRect.left - mLookLength, along);
                look.lineTo(mRect.left, along + halfWidth);
                break;
            case RIGHT:
                look.moveTo(mRect.right, along - halfWidth);
                look.lineTo(mRect.right + mLookLength, along);
                look.lineTo(mRect.right, along + halfWidth);
                break;
            default:
                look.moveTo(along - halfWidth, mRect.bottom);
                look.lineTo(along, mRect.bottom + mLookLength);
                look.lineTo(along + halfWidth, mRect.bottom);
                break;
        }
        look.close();
        mPath.addPath(look);
        mPaint.setColor(mBubbleColor);
        if (Color.alpha(mShadowColor) != 0) {
            mPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
