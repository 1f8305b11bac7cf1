package com.baidu.xgroup.widget.ninelayout;

import android.widget.ImageView;

import java.util.List;

/**
 * Click on a picture of a NineGridTestLayout. itemPosition is the list row set with
 * setItemPosition, imagePosition the picture's index, imagePathCollection the big-picture URLs
 * (an ArrayList).
 */
public interface OnItemPictureClickListener {
    void onItemPictureClick(int itemPosition, int imagePosition, String imagePath,
                            List<String> imagePathCollection, ImageView imageView);
}
