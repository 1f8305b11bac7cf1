/*
 * Draws one dot per page of an attached ViewPager and darkens the dot of the selected page.
 * setViewPager stores the pager, reads its current page and registers a listener that updates
 * mCurrentPage and invalidates the view. onDraw reads the page count from the pager's adapter on
 * each draw and centres the row horizontally.
 */
package com.baidu.xgroup.widget.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager; the dot of the current page is dark.
 */
public class CircleIndicator extends View {

    public ViewPager mViewPager;
    public int mCurrentPage;
    public float mRadius;
    public float mGap;
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The radius is 3dp and the gap between dots is 8dp, both converted to pixels once here.
        mRadius = 3 * density;
        mGap = 8 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The listener fires only on later page selections, so the page showing now is read
        // directly.
        mCurrentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter has been set.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        // A single page, or no pages, shows no dots.
        if (count <= 1) {
            return;
        }
        // Row width at density 2 (radius 6, gap 16) with 3 pages: 3*12 + 2*16 = 68.
        float total = count * 2 * mRadius + (count - 1) * mGap;
        // x is the centre of the first dot; in a 200 px wide view it is (200-68)/2 + 6 = 72.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mCurrentPage ? Color.parseColor("#FF666666") : Color.parseColor("#FFCCCCCC"));
            canvas.drawCircle(x, y, mRadius, mPaint);
            // Step one diameter plus one gap: 72, 100, 128 in the example above.
            x += 2 * mRadius + mGap;
        }
    }
}
