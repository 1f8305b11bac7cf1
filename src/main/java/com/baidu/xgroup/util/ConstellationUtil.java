package com.baidu.xgroup.util;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.baidu.xgroup.R;

/**
 * Icon of a constellation given by its Chinese name, e.g. "白羊座".
 */
public class ConstellationUtil {

    public static final String[] NAMES = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    public static final int[] ICONS = {R.drawable.constellation_aries, R.drawable.constellation_taurus,
            R.drawable.constellation_gemini, R.drawable.constellation_cancer, R.drawable.constellation_leo,
            R.drawable.constellation_virgo, R.drawable.constellation_libra, R.drawable.constellation_scorpio,
            R.drawable.constellation_sagittarius, R.drawable.constellation_capricorn,
            R.drawable.constellation_aquarius, R.drawable.constellation_pisces};

    public Context mContext;

    public ConstellationUtil(Context context) {
        mContext = context;
    }

    /**
     * Icon for the match-bell card in a chat. Null for an unknown name.
     */
    public Drawable getChatDrawable(String constellation) {
        return getDrawableByName(constellation, false);
    }

    /**
     * Icon of the constellation; gray draws it without colour. Null for an unknown name.
     */
    public Drawable getDrawableByName(String constellation, boolean gray) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(constellation)) {
                Drawable drawable = ContextCompat.getDrawable(mContext, ICONS[i]).mutate();
                if (gray) {
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
                }
                return drawable;
            }
        }
        return null;
    }
}
