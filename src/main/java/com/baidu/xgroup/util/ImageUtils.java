package com.baidu.xgroup.util;

import android.content.Context;
import android.graphics.BitmapFactory;

public class ImageUtils {

    /**
     * Size {width, height} in px of a chat image bubble. The image size comes from the local file
     * or, for a URL, from FormatUtil.parserUrl. The longer side is scaled to at most 150 dp and the
     * shorter side kept at least 60 dp; an unknown size gives a 120 dp square.
     */
    public static int[] calculateIMImage(Context context, String path, boolean isLocal) {
        int max = DisplayUtils.dip2px(context, 150);
        int min = DisplayUtils.dip2px(context, 60);
        int width = 0;
        int height = 0;
        if (isLocal) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = options.outWidth;
            height = options.outHeight;
        } else {
            int[] size = FormatUtil.parserUrl(path);
            if (size != null) {
                width = size[0];
                height = size[1];
            }
        }
        if (width <= 0 || height <= 0) {
            int side = DisplayUtils.dip2px(context, 120);
            return new int[]{side, side};
        }
        float scale = (float) max / Math.max(width, height);
        int w = Math.max(min, Math.round(width * scale));
        int h = Math.max(min, Math.round(height * scale));
        return new int[]{Math.min(w, max), Math.min(h, max)};
    }
}
