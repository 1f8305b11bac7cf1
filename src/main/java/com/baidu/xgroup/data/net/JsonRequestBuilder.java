/*
 * Builds a JSON object through chained puts and turns it into an OkHttp RequestBody, the type of
 * every @Body parameter in ApiService. All calls share one mutable mJSONObject.
 */
package com.baidu.xgroup.data.net;

import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对body简易封装
 */
public class JsonRequestBuilder {
    public JSONObject mJSONObject;

    public JsonRequestBuilder() {
        mJSONObject = new JSONObject();
    }

    public static JsonRequestBuilder build() {
        return new JsonRequestBuilder();
    }

    /**
     * Stores the other builder's JSONObject itself, not a copy, so later puts on it still show up
     * here.
     */
    public void appendBuilder(String name, JsonRequestBuilder builder) throws JSONException{
        mJSONObject.put(name, builder.mJSONObject);
    }

    /**
     * With isAnyWay true, empty strings are kept; with false, they are dropped. A null value is
     * dropped either way.
     */
    public JsonRequestBuilder put(String name, Object value, boolean isAnyWay) throws JSONException {
        return isAnyWay ? putAnyWay(name, value) : putIfNotEmpty(name, value);
    }

    public JsonRequestBuilder putAnyWay(String name, Object value) throws JSONException {
        if (value != null) {
            mJSONObject.put(name, value);
        }
        return this;
    }

    /**
     * Tests value.toString(), so "" is skipped while 0 or false, whose text is not empty, is put.
     */
    public JsonRequestBuilder putIfNotEmpty(String name, Object value) throws JSONException {
        if (value != null && !TextUtils.isEmpty(value.toString())) {
            mJSONObject.put(name, value);
        }
        return this;
    }

    public JsonRequestBuilder putInt(String name, int value) throws JSONException {
        mJSONObject.put(name, value);
        return this;
    }

    /**
     * On Android's org.json, a null array removes any existing entry for the name.
     */
    public JsonRequestBuilder putJSONArray(String name, JSONArray value) throws JSONException {
        mJSONObject.put(name, value);
        return this;
    }

    public JsonRequestBuilder putJSONObject(String name, JSONObject value) throws JSONException {
        mJSONObject.put(name, value);
        return this;
    }

    public JsonRequestBuilder putLong(String name, long value) throws JSONException {
        mJSONObject.put(name, value);
        return this;
    }

    /**
     * Serialises the object at this moment, so later puts do not change a body already made.
     * OkHttp adds a UTF-8 charset because the media type names none.
     */
    public RequestBody toJsonRequestBody() {
        return RequestBody.create(
                MediaType.parse("application/json"), mJSONObject.toString());
    }

}
