/*
 * A read-only registration row: a TextView with an optional right-hand action label, an underline
 * and a message label, inflated into this LinearLayout. The constructor reads a maximum length
 * from attributes before init() builds the views and applies it as an input filter. showError and
 * showNormal switch the underline color and message the same way as the edit-text row.
 */
package com.baidu.xgroup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class RegisterTextView extends LinearLayout {

    public Context context;
    public TextView textView;
    public TextView tvFun;
    public View vLine;
    public TextView tvMsg;

    public Integer maxLength;

    public RegisterTextView(Context context) {
        this(context, null);
    }

    public RegisterTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RegisterTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RegisterEditText);
        // Reads index 1 of the RegisterEditText styleable, the same styleable the edit-text row
        // uses, defaulting to 50. It must be set before init() builds the filter.
        maxLength = typedArray.getInteger(1, 50);
        typedArray.recycle();

        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.text_view_register, this);
        textView = (TextView) findViewById(R.id.text_view);
        tvFun = (TextView) findViewById(R.id.tv_fun);
        vLine = findViewById(R.id.v_line);
        tvMsg = (TextView) findViewById(R.id.tv_msg);

        // TextView also applies filters in setText, so with the default of 50 a 60-character
        // string passed to setText keeps only its first 50 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        textView.setFilters(filters);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setRightOnClickListener(String text, OnClickListener listener) {
        // The action label is only shown once this is called. Each call replaces the previous text
        // and listener.
        tvFun.setVisibility(View.VISIBLE);
        tvFun.setText(text);
        tvFun.setOnClickListener(listener);
    }

    public void showError(String text) {
        vLine.setBackgroundColor(getResources().getColor(R.color.message_cell_count_bkg_color));
        tvMsg.setText(text);
        tvMsg.setVisibility(View.VISIBLE);
    }

    public void showNormal() {
        vLine.setBackgroundColor(getResources().getColor(R.color.recycler_line_color));
        // INVISIBLE keeps the message's space, so the row height stays the same.
        tvMsg.setVisibility(View.INVISIBLE);
    }

}
