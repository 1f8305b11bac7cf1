/*
 * Holds the views of one audio message row in the chat list. They are looked up once when the row
 * is created, so binding code can reuse them as rows are recycled.
 */
package com.baidu.xgroup.module.message.im.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class AudioMessageHolder extends RecyclerView.ViewHolder {
    public ImageView ivAudio;
    public TextView tvDuration;
    public RelativeLayout rlAudio;
    public ProgressBar progressBar;
    public ImageView failImage;
    public ImageView haedImage;
    public TextView time;

    public AudioMessageHolder(View itemView, boolean isMine) {
        super(itemView);
        haedImage = itemView.findViewById(R.id.chat_item_header);
        rlAudio = itemView.findViewById(R.id.rlAudio);
        ivAudio = itemView.findViewById(R.id.ivAudio);
        tvDuration = itemView.findViewById(R.id.tvDuration);
        // progressBar and failImage are looked up only for the user's own messages. On other rows
        // both stay null, so binding code must check isMine or test for null first.
        if(isMine){
            progressBar = itemView.findViewById(R.id.chat_item_progress);
            failImage = itemView.findViewById(R.id.chat_item_fail);
        }
        time = itemView.findViewById(R.id.time_stamp_tv);
    }
}
