package com.baidu.xgroup.module.message.im.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.xgroup.R;

/**
 * Row of a system-style chat message (no message yet, local or recalled text, friend pass): only
 * the text and the time divider.
 */
public class NoMessageHolder extends RecyclerView.ViewHolder {
    public TextView message;

    public TextView time;

    public NoMessageHolder(View view) {
        super(view);
        message = view.findViewById(R.id.chat_item_content_text);
        time = view.findViewById(R.id.time_stamp_tv);
    }
}
