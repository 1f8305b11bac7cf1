/*
 * Holds the views of one image message row: avatar, picture, timestamp and, for own messages, the
 * send status views. All are looked up once at construction.
 */
package com.baidu.xgroup.module.message.im.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class ImageMessageHolder extends RecyclerView.ViewHolder {
    public ImageView contentImage;

    public ImageView haedImage;

    public ProgressBar progressBar;

    public TextView time;

    public ImageView failImage;

    public ImageMessageHolder(View itemView,boolean isMine) {
        super(itemView);
        haedImage = itemView.findViewById(R.id.chat_item_header);
        contentImage = itemView.findViewById(R.id.bivPic);
        // Received images never look up the status views, so progressBar and failImage stay null
        // on those rows.
        if(isMine){
            progressBar = itemView.findViewById(R.id.chat_item_progress);
            failImage = itemView.findViewById(R.id.chat_item_fail);

        }
        time = itemView.findViewById(R.id.time_stamp_tv);

    }
}
