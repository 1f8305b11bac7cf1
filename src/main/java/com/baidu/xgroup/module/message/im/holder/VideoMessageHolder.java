/*
 * Holds the views of one video message row: the content frame, a preview image and play icon, the
 * avatar, the timestamp and, for own messages, the send status views.
 */
package com.baidu.xgroup.module.message.im.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class VideoMessageHolder extends RecyclerView.ViewHolder {

    public FrameLayout videoLayout;
    public ImageView ivVideo;
    public ImageView playIcon;
    public ProgressBar progressBar;
    public ImageView failImage;
    public ImageView haedImage;
    public TextView time;


    public VideoMessageHolder(View itemView, boolean isMine) {
        super(itemView);

        haedImage = itemView.findViewById(R.id.chat_item_header);
        videoLayout = itemView.findViewById(R.id.chat_item_layout_content);
        // Received videos skip these lookups, so progressBar and failImage are null unless isMine
        // was true.
        if (isMine) {
            progressBar = itemView.findViewById(R.id.chat_item_progress);
            failImage = itemView.findViewById(R.id.chat_item_fail);
        }
        time = itemView.findViewById(R.id.time_stamp_tv);
        // Unlike the status views, the preview image and play icon are looked up for both sides.
        ivVideo = itemView.findViewById(R.id.iv_video);
        playIcon = itemView.findViewById(R.id.play_icon);
    }
}
