/*
 * Keeps references to the views of one card message row in the chat list. They are found once when
 * the row is created, so a recycling list can rebind them without searching the view tree again.
 */
package com.baidu.xgroup.module.message.im.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.xgroup.R;

public class CardMessageHolder extends RecyclerView.ViewHolder {

    public ImageView haedImage;

    public ImageView cardHeadImage;

    public TextView name;

    public ImageView sex;

    public RelativeLayout contentLayout;

    public  TextView time;

    public LinearLayout parentLayout;

     public ImageView schoolImage;

    public RelativeLayout cardLayout;

    public  ImageView failImage;


    public CardMessageHolder(View itemView, boolean isMine) {
        super(itemView);
        haedImage = itemView.findViewById(R.id.chat_item_header);
        cardHeadImage = itemView.findViewById(R.id.card_head_img);
        name = itemView.findViewById(R.id.name);
        sex = itemView.findViewById(R.id.sex);
        contentLayout = itemView.findViewById(R.id.content_layout);
        time = itemView.findViewById(R.id.time_stamp_tv);
        // The field reads the id parend_layout as it is spelled in the resources. The R field name
        // and the layout id must change together, or the build fails.
        parentLayout = itemView.findViewById(R.id.parend_layout);
        schoolImage = itemView.findViewById(R.id.school_icon);
        cardLayout = itemView.findViewById(R.id.card_layout);
        // Only own messages look up failImage, so it stays null for received cards. This row type
        // looks up no progress bar at all.
        if(isMine){
            failImage = itemView.findViewById(R.id.chat_item_fail);
        }
    }
}
