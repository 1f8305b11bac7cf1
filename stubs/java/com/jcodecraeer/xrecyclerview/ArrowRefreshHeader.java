// Stand-in for XRecyclerView's refresh header (com.jcodecraeer.xrecyclerview; not served by any registry).
// Own code written from the callers: the pull-to-refresh row at the top of an XRecyclerView, whose height follows the
// finger, with a spinner while refreshing and a settable text shown when a refresh completes.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_DONE = 3;

    private final ProgressBar mProgressBar;
    private final TextView mStatusText;
    /** Height of the row when it is fully shown (while refreshing). */
    private final int mMeasuredHeight;
    private int mState = STATE_NORMAL;
    private String mRefreshDoneContent = "刷新完成";

    public ArrowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        mMeasuredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        int spinnerSize = mMeasuredHeight / 2;
        row.addView(mProgressBar, new LinearLayout.LayoutParams(spinnerSize, spinnerSize));
        mStatusText = new TextView(context);
        mStatusText.setTextColor(Color.GRAY);
        mStatusText.setPadding(spinnerSize / 2, 0, 0, 0);
        row.addView(mStatusText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMeasuredHeight));

        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    /** The text shown for a moment after refreshComplete(). */
    public void setRefreshDoneContent(String content) {
        mRefreshDoneContent = content;
        if (mState == STATE_DONE) {
            mStatusText.setText(content);
        }
    }

    int getState() {
        return mState;
    }

    void setState(int state) {
        mState = state;
        mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mStatusText.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mStatusText.setText("正在刷新...");
                break;
            case STATE_DONE:
                mStatusText.setText(mRefreshDoneContent);
                break;
            default:
                mStatusText.setText("下拉刷新");
                break;
        }
    }

    int getVisibleHeight() {
        return getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = Math.max(0, height);
        setLayoutParams(params);
    }

    /** Follows a finger drag of delta pixels while the list is at its top. */
    void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** The finger lifted: starts refreshing if pulled far enough; true when a refresh starts now. */
    boolean releaseAction() {
        boolean startsRefresh = false;
        if (mState == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            startsRefresh = true;
        }
        smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return startsRefresh;
    }

    /** Shows the row fully with the spinner, as for a started refresh. */
    void startRefreshing() {
        setState(STATE_REFRESHING);
        smoothScrollTo(mMeasuredHeight);
    }

    void refreshComplete() {
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mState == STATE_DONE) {
                            setState(STATE_NORMAL);
                        }
                    }
                }, 300);
            }
        }, 200);
    }

    private void smoothScrollTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
