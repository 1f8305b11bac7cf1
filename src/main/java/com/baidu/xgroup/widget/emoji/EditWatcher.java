/*
 * Shows or hides a companion view as an EditText gains or loses text, by acting as its TextWatcher
 * and setting that view's visibility on every change.
 */
package com.baidu.xgroup.widget.emoji;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 文件描述：输入框监听器
 */

public class EditWatcher implements TextWatcher {

    public View view;
    public EditText editText;

    public EditWatcher(View view, EditText editText) {
        this.view = view;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Per TextWatcher, the fourth argument is the number of characters just inserted, and s is
        // the text after the change. When the field is empty the view becomes GONE, so it takes no
        // layout space.
        if (after > 0 || s.length() > 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
