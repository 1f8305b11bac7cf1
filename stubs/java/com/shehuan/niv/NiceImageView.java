// Stand-in for NiceImageView (com.shehuan.niv; not served by any registry).
// Own code written from the callers: an ImageView drawn as a circle or with rounded corners, with a border whose
// colour can be changed. The shape comes from the layout's app attributes is_circle (boolean), corner_radius,
// border_width (dimensions) and border_color (color), read when the app declares them (<attr> in res/values);
// without them the view is a plain rectangle with no border, the library's defaults.
package com.shehuan.niv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NiceImageView extends ImageView {
    private boolean mIsCircle;
    private float mCornerRadius;
    private float mBorderWidth;
    private int mBorderColor = Color.WHITE;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = obtainAppAttr(context, attrs, "is_circle");
            if (a != null) {
                mIsCircle = a.getBoolean(0, false);
                a.recycle();
            }
            a = obtainAppAttr(context, attrs, "corner_radius");
            if (a != null) {
                mCornerRadius = a.getDimension(0, 0);
                a.recycle();
            }
            a = obtainAppAttr(context, attrs, "border_width");
            if (a != null) {
                mBorderWidth = a.getDimension(0, 0);
                a.recycle();
            }
            a = obtainAppAttr(context, attrs, "border_color");
            if (a != null) {
                mBorderColor = a.getColor(0, mBorderColor);
                a.recycle();
            }
        }
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    private static TypedArray obtainAppAttr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mBorderWidth / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mClipPath.reset();
        if (mIsCircle) {
            mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(mRect.width(), mRect.height()) / 2, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawPath(mClipPath, mBorderPaint);
        }
    }
}
