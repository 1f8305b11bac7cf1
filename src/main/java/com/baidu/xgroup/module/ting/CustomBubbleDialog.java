/*
 * Builds a bubble dialog shown above its anchor on a transparent background, holding the three
 * buttons of custom_bubble_dialog; every button routes its click through this dialog's onClick,
 * which passes the button's tag as a String to the listener set by setClickListener.
 */
package com.baidu.xgroup.module.ting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.xgroup.R;
import com.xujiaji.happybubble.BubbleDialog;

/**
 * Bubble menu over a comment: reply, private message and report. A tap hands the button's tag
 * to the listener; the caller dismisses the dialog.
 */
public class CustomBubbleDialog extends BubbleDialog implements View.OnClickListener {

    public OnClickCustomButtonListener mListener;

    public interface OnClickCustomButtonListener {
        void onClick(String buttonTag);
    }

    public CustomBubbleDialog(Context context) {
        super(context);
        setTransParentBackground();
        setPosition(Position.TOP);

        View view = LayoutInflater.from(context).inflate(R.layout.custom_bubble_dialog, null);
        view.findViewById(R.id.bubble_reply).setOnClickListener(this);
        view.findViewById(R.id.bubble_message).setOnClickListener(this);
        view.findViewById(R.id.bubble_report).setOnClickListener(this);

        addContentView(view);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The cast expects each button tag to be a String or null, and a tag of any other type
            // throws ClassCastException; with no listener set, taps do nothing.
            mListener.onClick((String) v.getTag());
        }
    }

    public void setClickListener(OnClickCustomButtonListener listener) {
        mListener = listener;
    }
}
