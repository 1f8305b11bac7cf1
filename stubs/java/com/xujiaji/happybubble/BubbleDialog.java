// Stand-in for HappyBubble's BubbleDialog (com.xujiaji.happybubble; not served by any registry).
// Own code written from the callers (ChatClickDialog and the app's CustomBubbleDialog): a dialog whose content sits in
// a BubbleLayout placed next to the clicked view (above it for Position.TOP, and so on), with the bubble's look
// pointing at the view's centre and the bubble kept on screen.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {
    /** Where the bubble goes relative to the clicked view. */
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private BubbleLayout mBubbleLayout;
    private View mAddView;
    private View mClickedView;
    private Position mPosition = Position.TOP;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mMargin;
    private int mOffsetY;
    private boolean mSoftShowUp;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
    }

    /** No dimming behind the bubble. */
    public void setTransParentBackground() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public BubbleDialog setPosition(Position position) {
        mPosition = position;
        return this;
    }

    /** Lets the bubble move up with the soft keyboard. */
    public BubbleDialog softShowUp() {
        mSoftShowUp = true;
        return this;
    }

    /** The view shown inside the bubble. */
    public BubbleDialog addContentView(View view) {
        mAddView = view;
        return this;
    }

    /** Size of the bubble in px (or a ViewGroup.LayoutParams constant) and its smallest distance to the screen edge. */
    public BubbleDialog setLayout(int width, int height, int margin) {
        mWidth = width;
        mHeight = height;
        mMargin = margin;
        return this;
    }

    /** Gap in px between the clicked view and the bubble. */
    public BubbleDialog setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        mBubbleLayout = bubbleLayout;
        return this;
    }

    /** The view the bubble points at. */
    public BubbleDialog setClickedView(View view) {
        mClickedView = view;
        return this;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBubbleLayout == null) {
            mBubbleLayout = new BubbleLayout(getContext());
        }
        if (mAddView != null) {
            if (mAddView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mAddView.getParent()).removeView(mAddView);
            }
            mBubbleLayout.addView(mAddView);
        }
        setContentView(mBubbleLayout);
    }

    /** Runs on every show(), after onCreate and before the window is added. */
    @Override
    protected void onStart() {
        super.onStart();
        placeBubble();
    }

    private void placeBubble() {
        Window window = getWindow();
        if (mSoftShowUp) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        BubbleLayout.Look look;
        switch (mPosition) {
            case LEFT:
                look = BubbleLayout.Look.RIGHT;
                break;
            case RIGHT:
                look = BubbleLayout.Look.LEFT;
                break;
            case BOTTOM:
                look = BubbleLayout.Look.TOP;
                break;
            default:
                look = BubbleLayout.Look.BOTTOM;
                break;
        }
        mBubbleLayout.setLook(look);

        mBubbleLayout.measure(
                View.MeasureSpec.makeMeasureSpec(Math.max(0, screenWidth - 2 * mMargin), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int width = mWidth > 0 ? mWidth : mBubbleLayout.getMeasuredWidth();
        int height = mHeight > 0 ? mHeight : mBubbleLayout.getMeasuredHeight();
        params.width = width;
        params.height = height;

        if (mClickedView == null) {
            params.gravity = Gravity.CENTER;
            params.x = 0;
            params.y = 0;
            mBubbleLayout.setLookPosition(-1);
        } else {
            int[] location = new int[2];
            mClickedView.getLocationOnScreen(location);
            int centerX = location[0] + mClickedView.getWidth() / 2;
            int centerY = location[1] + mClickedView.getHeight() / 2;
            int x;
            int y;
            switch (mPosition) {
                case LEFT:
                    x = location[0] - width - mOffsetY;
                    y = centerY - height / 2;
                    break;
                case RIGHT:
                    x = location[0] + mClickedView.getWidth() + mOffsetY;
                    y = centerY - height / 2;
                    break;
                case BOTTOM:
                    x = centerX - width / 2;
                    y = location[1] + mClickedView.getHeight() + mOffsetY;
                    break;
                default:
                    x = centerX - width / 2;
                    y = location[1] - height - mOffsetY;
                    break;
            }
            x = Math.max(mMargin, Math.min(screenWidth - mMargin - width, x));
            y = Math.max(0, Math.min(screenHeight - height, y));
            boolean sideways = mPosition == Position.LEFT || mPosition == Position.RIGHT;
            mBubbleLayout.setLookPosition(sideways ? centerY - y : centerX - x);
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = x;
            params.y = y;
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        window.setAttributes(params);
    }
}
