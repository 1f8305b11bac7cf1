// Stand-in for XBanner (com.stx.xhb.xbanner; not served by any registry).
// Own code written from the callers: a ViewPager of pages inflated from the given layout, one per item, each filled
// by the XBannerAdapter (loadImage); it turns every 5 s, can loop past the last page, can be swiped (unless user
// scrolling is turned off) and shows a row of dots for the current page.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A rotating banner that shows one page per item in setBannerData, inflating each page from the
 * given layout and passing it with its item and index to the adapter set by loadImage. When hand
 * looping is on and there are at least two items, the pager reports 2 × 1000 × n pages and starts
 * at page 1000 × n, so modulo n both maps pages to items and picks the lit dot. Auto-play advances
 * one page every 5 s, but only while attached with more than one item. A touch pauses it until the
 * finger lifts or the gesture is cancelled.
 */
public class XBanner extends FrameLayout {
    private static final long AUTO_PLAY_INTERVAL = 5000;
    /** Pages on each side of the first one when looping, far more than anyone swipes. */
    private static final int LOOP_PAGES = 1000;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final BannerViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final List<Object> mData = new ArrayList<>();
    private int mLayoutResId;
    private XBannerAdapter mAdapter;
    private boolean mAllowUserScrollable = true;
    private boolean mShowIndicatorOnlyOne;
    private boolean mHandLoop;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mViewPager.getAdapter().getCount()) {
                    next = 0;
                }
                mViewPager.setCurrentItem(next, next != 0);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new BannerViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(8);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = margin;
        addView(mIndicator, indicatorParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setAllowUserScrollable(boolean allowUserScrollable) {
        mAllowUserScrollable = allowUserScrollable;
    }

    /** Whether the dots are shown when there is only one page. */
    public void setShowIndicatorOnlyOne(boolean showIndicatorOnlyOne) {
        mShowIndicatorOnlyOne = showIndicatorOnlyOne;
        updateIndicator();
    }

    /** Whether swiping past the last page goes on to the first (and back). */
    public void setHandLoop(boolean handLoop) {
        mHandLoop = handLoop;
    }

    /** Sets the adapter that fills each inflated page with its item. */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    /** Shows one page per item, each inflated from layoutResId. */
    public void setBannerData(int layoutResId, List<?> models) {
        removeCallbacks(mAutoPlay);
        mLayoutResId = layoutResId;
        mData.clear();
        if (models != null) {
            mData.addAll(models);
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        if (isLooping()) {
            mViewPager.setCurrentItem(LOOP_PAGES * mData.size(), false);
        }
        updateIndicator();
        startAutoPlay();
    }

    private boolean isLooping() {
        return mHandLoop && mData.size() > 1;
    }

    private void startAutoPlay() {
        removeCallbacks(mAutoPlay);
        if (mData.size() > 1 && getWindowToken() != null) {
            postDelayed(mAutoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    private void updateIndicator() {
        int count = mData.size();
        if (mIndicator.getChildCount() != count) {
            mIndicator.removeAllViews();
            int size = dp(6);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = params.rightMargin = size / 2;
                mIndicator.addView(dot, params);
            }
        }
        int current = count == 0 ? 0 : mViewPager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
        mIndicator.setVisibility(count > 1 || (count == 1 && mShowIndicatorOnlyOne) ? VISIBLE : GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Auto-play pauses while a finger is on the banner.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mAutoPlay);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isLooping() ? mData.size() * LOOP_PAGES * 2 : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % mData.size();
            View page = LayoutInflater.from(getContext()).inflate(mLayoutResId, container, false);
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, mData.get(index), page, index);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** A ViewPager that ignores swipes while user scrolling is off. */
    private class BannerViewPager extends ViewPager {
        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mAllowUserScrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mAllowUserScrollable && super.onTouchEvent(ev);
        }
    }
}
