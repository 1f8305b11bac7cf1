/*
 * GridView subclass whose only change is measuring with an effectively unbounded height, so that
 * every row gets laid out.
 */
package com.baidu.xgroup.module.ting.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewForScrollView extends GridView {
    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让高度随内容完全展开，便于嵌套在 ScrollView 中
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so a size must fit in the remaining 30;
        // MAX_VALUE >> 2 is the largest such size, and AT_MOST lets the grid take its full content
        // height up to it.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
