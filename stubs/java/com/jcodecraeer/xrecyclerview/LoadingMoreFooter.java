// Stand-in for XRecyclerView's load-more footer (com.jcodecraeer.xrecyclerview; not served by any registry).
// Own code written from the callers: the row at the end of an XRecyclerView, shown with a spinner while more items load.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class LoadingMoreFooter extends LinearLayout {
    private final int mHeight;

    LoadingMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LinearLayout.LayoutParams(mHeight / 2, mHeight / 2));
        TextView text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setPadding(mHeight / 4, 0, 0, 0);
        text.setText("正在加载...");
        addView(text);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setLoading(false);
    }

    /** Shown while loading; otherwise it takes no space. */
    void setLoading(boolean loading) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = loading ? mHeight : 0;
        setLayoutParams(params);
        setVisibility(loading ? VISIBLE : GONE);
    }
}
