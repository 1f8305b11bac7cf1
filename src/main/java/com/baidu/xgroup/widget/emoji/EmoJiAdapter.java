/*
 * Shows each emoji entry as an image in an adapter view. Each entry's image name is looked up as a
 * drawable in the app's own package while the row is being drawn. A recycled row is reused when
 * one is passed in.
 */
package com.baidu.xgroup.widget.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.baidu.xgroup.R;
import com.baidu.xgroup.data.net.response.EmojiEntity;

import java.util.List;

/**
 * 文件描述：表情列表Adapter
 */

public class EmoJiAdapter extends ArrayAdapter<EmojiEntity> {

    public int type = 0;

    public EmoJiAdapter(int type, Context context, int resource, List<EmojiEntity> objects) {
        super(context, resource, objects);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is offered. A reused row keeps its
        // previous image if the lookup below finds nothing.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_row_emoji, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_emoji);
        EmojiEntity emojiRes = getItem(position);
        // getIdentifier returns 0 when no drawable has that name, so the image name must match a
        // drawable resource name exactly.
        Integer resId = getContext().getResources().getIdentifier(emojiRes.getImage(), "drawable", getContext().getPackageName());
        // The value is autoboxed from an int and is never null, so the zero check is what skips
        // unknown names.
        if (resId != null && resId.intValue() != 0) {
            Drawable drawable = getContext().getResources().getDrawable(resId.intValue());
            //调整表情大小
            int scale = 2;
            // Halves the intrinsic size, so 64x48 becomes 32x24. Integer division drops any odd
            // remainder.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / scale, drawable.getIntrinsicHeight() / scale);
            imageView.setImageResource(resId.intValue());
        }
        return convertView;
    }
}
