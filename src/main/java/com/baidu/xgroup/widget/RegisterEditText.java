/*
 * A registration input row that inflates an EditText, an underline view and a message label into
 * this LinearLayout. One styleable boolean, read in the constructor, decides whether the EditText
 * can take focus. Text, focus, focus-listener and window-token calls go to the inner EditText
 * rather than the layout. showError and showNormal switch the underline color and message between
 * an error look and the normal look.
 */
package com.baidu.xgroup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class RegisterEditText extends LinearLayout {

    public Context context;
    public EditText editText;
    public View vLine;
    public TextView tvMsg;

    public boolean focusable;

    public RegisterEditText(Context context) {
        this(context, null);
    }

    public RegisterEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RegisterEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RegisterEditText);
        // Reads index 0 of the RegisterEditText styleable, defaulting to true. It must be read
        // before init(), which applies it to the EditText.
        focusable = typedArray.getBoolean(0, true);
        typedArray.recycle();

        init();
    }

    @Override
    public void clearFocus() {
        // Does not call super, so only the inner EditText gives up focus.
        editText.clearFocus();
    }

    @Override
    public IBinder getWindowToken() {
        // Returns the inner EditText's token instead of this layout's.
        return editText.getWindowToken();
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The listener goes on the EditText, so it fires when the EditText gains or loses focus,
        // not the wrapper.
        editText.setOnFocusChangeListener(l);
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.edit_text_register, this);
        editText = (EditText) findViewById(R.id.edit_text);
        vLine = findViewById(R.id.v_line);
        tvMsg = (TextView) findViewById(R.id.tv_msg);

        // Applied once at construction. Changing the focusable field later has no effect on the
        // EditText.
        editText.setFocusable(focusable);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void showError(String content) {
        vLine.setBackgroundColor(getResources().getColor(R.color.message_cell_count_bkg_color));
        tvMsg.setText(content);
        tvMsg.setVisibility(View.VISIBLE);
    }

    public void showNormal() {
        vLine.setBackgroundColor(getResources().getColor(R.color.recycler_line_color));
        // INVISIBLE rather than GONE keeps the message's space, so the row height does not change
        // between error and normal.
        tvMsg.setVisibility(View.INVISIBLE);
    }
}
