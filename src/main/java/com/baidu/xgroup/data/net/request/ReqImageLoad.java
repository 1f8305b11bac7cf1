/*
 * Builds the body for looking up one image's URL: an img_id_list array holding a single {img_id,
 * img_type: 1} object, with count fixed at 1.
 */
package com.baidu.xgroup.data.net.request;

import com.baidu.xgroup.data.net.JsonRequestBuilder;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 构建图片加载接口请求参数
 */
@SuppressWarnings("all")
public class ReqImageLoad {


    /**
     * 查询图片地址
     */
    public static RequestBody buildQueryImageUrl(String img_id) {
        JsonRequestBuilder builder = JsonRequestBuilder.build();
        try {
            JSONArray img_id_list = new JSONArray();
            JSONObject imgObject = new JSONObject();
            imgObject.put("img_id", img_id);
            imgObject.put("img_type", 1);
            img_id_list.put(imgObject);
            // Kept at 1 because the list always holds exactly one object.
            builder.putInt("count", 1);
            builder.putAnyWay("img_id_list", img_id_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toJsonRequestBody();

    }

}
