package com.zenrenix.team.live.utils;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Wraps JSON in the request body every TaylorAction POST sends.
 */
public class Object2Body {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody body(String json) {
        return RequestBody.create(JSON, json);
    }

    public static RequestBody body2(Object post) {
        return body(new Gson().toJson(post));
    }
}
