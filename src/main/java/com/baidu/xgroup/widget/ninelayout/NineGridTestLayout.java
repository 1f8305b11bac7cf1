/*
 * Shows up to nine pictures, or all of them when asked, as square ImageViews and lays them out
 * itself in a grid. setSmallUrlList rebuilds the children, loads each small URL with Glide and
 * attaches click handlers. onMeasure sizes every cell from the available width, and onLayout
 * places the children row by row using mColumns and mCellSize, which are computed earlier. A click
 * passes the row set by setItemPosition, the picture index and the matching big URL to the
 * listener.
 */
package com.baidu.xgroup.widget.ninelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.xgroup.util.DisplayUtils;
import com.baidu.xgroup.util.imageloader.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of a post: one picture large, four in two columns, otherwise three columns. It
 * shows the small URLs; a click reports the picture's index and the big URLs.
 */
public class NineGridTestLayout extends ViewGroup {

    /**
     * This is the picture limit used when mIsShowAll is false.
     */
    public static final int MAX_COUNT = 9;

    public List<String> mSmallUrlList = new ArrayList<>();
    public ArrayList<String> mBigUrlList = new ArrayList<>();
    public OnItemPictureClickListener mListener;
    public int mItemPosition;
    public boolean mIsShowAll;
    public int mSpacing;
    public int mColumns = 3;
    public int mCellSize;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = DisplayUtils.dip2px(context, 4);
    }

    public void setListener(OnItemPictureClickListener listener) {
        mListener = listener;
    }

    public void setItemPosition(int itemPosition) {
        mItemPosition = itemPosition;
    }

    /**
     * false shows at most MAX_COUNT pictures.
     */
    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
    }

    public void setSmallUrlList(List<String> smallUrlList) {
        // A null list becomes empty and binding runs at once. setIsShowAll must therefore be
        // called before this method to affect how many pictures are shown.
        mSmallUrlList = smallUrlList == null ? new ArrayList<String>() : smallUrlList;
        bindImages();
    }

    public void setBigUrlList(List<String> bigUrlList) {
        // The big URLs are copied, so later changes to the caller's list do not reach the click
        // handlers.
        mBigUrlList = bigUrlList == null ? new ArrayList<String>() : new ArrayList<>(bigUrlList);
    }

    private void bindImages() {
        // For example, 12 URLs with mIsShowAll false show 9 pictures.
        int count = mIsShowAll ? mSmallUrlList.size() : Math.min(MAX_COUNT, mSmallUrlList.size());
        // One picture gets 1 column, four get 2 columns (a 2x2 grid), and any other count gets 3.
        mColumns = count == 1 ? 1 : (count == 4 ? 2 : 3);
        // Existing ImageViews are reused; only the surplus is removed and only the shortfall is
        // added.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
            addView(imageView);
        }
        for (int i = 0; i < count; i++) {
            final ImageView imageView = (ImageView) getChildAt(i);
            final int index = i;
            GlideApp.with(getContext()).load(mSmallUrlList.get(i)).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // If the big list is shorter than the small list, the small URL at this
                        // index is passed instead.
                        String bigUrl = index < mBigUrlList.size() ? mBigUrlList.get(index) : mSmallUrlList.get(index);
                        mListener.onItemPictureClick(mItemPosition, index, bigUrl, mBigUrlList, imageView);
                    }
                }
            });
        }
        // The child count or column count may have changed, so measurement must run again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0) {
            // With no pictures the view keeps its width and collapses to zero height.
            setMeasuredDimension(width, 0);
            return;
        }
        // A single picture takes two thirds of the width; otherwise cells are a third.
        int thirds = (available - 2 * mSpacing) / 3;
        // With 300 px available and 8 px spacing, thirds = (300-16)/3 = 94, and a single picture
        // gets 94*2 + 8 = 196 px.
        mCellSize = count == 1 ? thirds * 2 + mSpacing : thirds;
        // Ceiling division: 5 pictures in 3 columns need 2 rows.
        int rows = (count + mColumns - 1) / mColumns;
        int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Two rows of 94 px with 8 px spacing give 196 px plus vertical padding.
        int height = rows * mCellSize + (rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / mColumns;
            int column = i % mColumns;
            // Positions are relative to this view, so l and t are not used; column 2 starts
            // 2*(94+8) = 204 px after the left padding.
            int left = getPaddingLeft() + column * (mCellSize + mSpacing);
            int top = getPaddingTop() + row * (mCellSize + mSpacing);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
