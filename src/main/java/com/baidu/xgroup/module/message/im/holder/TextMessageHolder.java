/*
 * Holds the views of one text message row. They are looked up once when the row is created, so the
 * chat list can rebind recycled rows cheaply.
 */
package com.baidu.xgroup.module.message.im.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class TextMessageHolder extends RecyclerView.ViewHolder {
    public TextView message;

    public ImageView haedImage;

    public ProgressBar progressBar;

    public ImageView failImage;

    public TextView time;

    public TextMessageHolder(View view,boolean isMine) {
        super(view);
        message = view.findViewById(R.id.chat_item_content_text);
        haedImage = view.findViewById(R.id.chat_item_header);
        // The status views are filled in only for the user's own messages. On received rows both
        // fields remain null.
        if(isMine){
            progressBar = view.findViewById(R.id.chat_item_progress);
            failImage = view.findViewById(R.id.chat_item_fail);
        }
        time = view.findViewById(R.id.time_stamp_tv);
    }
}
