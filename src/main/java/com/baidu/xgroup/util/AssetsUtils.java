package com.baidu.xgroup.util;

import android.content.Context;

import com.baidu.xgroup.XGroupApplication;
import com.baidu.xgroup.data.net.response.EmojiEntity;
import com.baidu.xgroup.data.net.response.ProvinceEntity;
import com.baidu.xgroup.data.net.response.SchoolEntity;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists bundled as JSON files in src/main/assets.
 */
public class AssetsUtils {

    public static final String EMOJI_FILE = "emoji_face.json";
    public static final String PROVINCE_FILE = "province_city_school.json";

    /**
     * Emoji table [{"desc": "[微笑]", "image": "<drawable name>"}, ...].
     */
    public static List<EmojiEntity> getEmojiFaceList() {
        return readList(XGroupApplication.getApplication(), EMOJI_FILE, EmojiEntity[].class);
    }

    /**
     * Provinces with their cities and each city's schools:
     * [{"id", "name", "city": [{"id", "name", "school_list": [{"school_id", "school_name"}]}]}].
     */
    public static List<ProvinceEntity> getListFromAssets(Context context) {
        return readList(context, PROVINCE_FILE, ProvinceEntity[].class);
    }

    /**
     * Schools [{"school_id", "school_name"}] from the given asset file.
     */
    public static List<SchoolEntity> getSchoolListFromAssets(Context context, String fileName) {
        return readList(context, fileName, SchoolEntity[].class);
    }

    private static <T> List<T> readList(Context context, String fileName, Type arrayType) {
        List<T> list = new ArrayList<>();
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8")) {
            T[] array = new Gson().fromJson(reader, arrayType);
            if (array != null) {
                list.addAll(Arrays.asList(array));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
