/*
 * Reads the emoji catalog from assets once, when the class is first used. It then builds a map
 * from each entry's description to its drawable name. parseEmoJi scans text for bracketed tokens
 * and puts an image span over each token found in that map. The characters themselves stay
 * unchanged.
 */
package com.baidu.xgroup.widget.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.baidu.xgroup.data.net.response.EmojiEntity;
import com.baidu.xgroup.util.AssetsUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoJiUtils {
    /**
     * Java runs static initializers in the order they appear, so this list is filled before the
     * static block below reads it. All callers share this one list.
     */
    public static List<EmojiEntity> emojiList = AssetsUtils.getEmojiFaceList();
    public static ArrayMap<String, String> xiaohua = new ArrayMap<>();

    static {
        for (EmojiEntity emojiRes : emojiList) {
            // Keys are compared with the whole match, brackets included, so descriptions must
            // carry their brackets to be found.
            xiaohua.put(emojiRes.getDesc(), emojiRes.getImage());
        }
        // Put after the catalog entries, so it replaces any catalog entry with the same
        // description.
        xiaohua.put("[删除]", "compose_emotion_delete_highlighted");
    }

    public static List<EmojiEntity> getAllRes() {
        return emojiList;
    }

    public static ArrayMap<String, String> getEmoJiMap() {
        return xiaohua;
    }

    public static SpannableString parseEmoJi(Context context, String content) {
        SpannableString ss = new SpannableString(content);
        // Matches one or more ASCII letters, digits or CJK unified ideographs between square
        // brackets, such as [删除]. A space or punctuation mark inside the brackets stops the match.
        Pattern patten = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]");
        Matcher matcher = patten.matcher(content);
        while (matcher.find()) {
            String phrase = matcher.group();
            int startPos = matcher.start();
            int endPos = matcher.end();
            Integer resId = null;
            try {
                // A token missing from the map gives a null value, so no resource is looked up and
                // the token stays plain text.
                if(!TextUtils.isEmpty(xiaohua.get(phrase))) {
                    resId = context.getResources().getIdentifier(xiaohua.get(phrase), "drawable", context.getPackageName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resId != null) {
                Drawable drawable = context.getResources().getDrawable(resId.intValue());
                // Uses the full intrinsic size, unlike the halved size in the adapter.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, content);
                // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either
                // edge.
                ss.setSpan(span, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

}
