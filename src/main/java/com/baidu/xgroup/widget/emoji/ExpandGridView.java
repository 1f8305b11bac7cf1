/*
 * Makes a GridView grow to the full height of its rows instead of scrolling, which suits nesting
 * it inside another scrolling container.
 */
package com.baidu.xgroup.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 按内容高度完全展开的GridView
 */
public class ExpandGridView extends GridView
{

    public ExpandGridView(Context con)
    {
        super(con);
    }

    public ExpandGridView(Context con, AttributeSet attr)
    {
        super(con, attr);
    }

    public ExpandGridView(Context con, AttributeSet attr, int defstyle)
    {
        super(con, attr, defstyle);
    }

    /**
     * Shifts right by 2 because a MeasureSpec keeps its mode in the top two bits, leaving the
     * largest size AT_MOST can carry.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
