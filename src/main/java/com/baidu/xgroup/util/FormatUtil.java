package com.baidu.xgroup.util;

import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {

    public static final long MINUTE = 60 * 1000L;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;

    /**
     * Relative time of a millisecond timestamp: 刚刚, N分钟前, N小时前, 昨天, N天前, then the date.
     */
    public static String formatTimeDescByTimeStamp(long timeStamp) {
        long diff = System.currentTimeMillis() - timeStamp;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 2 * DAY) {
            return "昨天";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeStamp);
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp));
    }

    /**
     * Chat divider time: today HH:mm, 昨天, the month and day this year, else the full date.
     * showTime appends HH:mm to the day part.
     */
    public static String getFormatTime(Date date, boolean showTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        boolean isYesterday = yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            return time;
        }
        String day;
        if (isYesterday) {
            day = "昨天";
        } else if (sameYear) {
            day = new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        } else {
            day = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
        }
        return showTime ? day + " " + time : day;
    }

    /**
     * Image size {width, height} from the query parameters w and h of an image URL
     * (e.g. ".../img?id=1&w=720&h=1280"). Null when the URL carries no size.
     */
    public static int[] parserUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(imageUrl);
            String w = uri.getQueryParameter("w");
            String h = uri.getQueryParameter("h");
            if (TextUtils.isEmpty(w) || TextUtils.isEmpty(h)) {
                return null;
            }
            return new int[]{Integer.parseInt(w), Integer.parseInt(h)};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Drops bracketed parts, e.g. "北京大学（医学部）" becomes "北京大学".
     */
    public static String removeBracketsContent(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.replaceAll("[（(][^）)]*[）)]", "").trim();
    }
}
