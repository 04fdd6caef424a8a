/*
 * A generic Gson envelope for responses that return one object: code and message sit beside a data
 * payload of type T, and getEntity returns that payload unchanged.
 */
package com.zenrenix.team.live.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 基类
 */

public abstract class Base<T> implements Serializable {
    private static final long serialVersionUID = -101831398625935762L;

    @SerializedName("code")
    public Integer code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public T Data;

    public T getEntity() {
        return Data;
    }
}
