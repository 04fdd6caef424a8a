/*
 * The list counterpart of Base: Gson maps code, message and a data array into a List of T.
 * getEntity hands that list back, and it is null when no data key arrived.
 */
package com.zenrenix.team.live.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 基类
 */

public abstract class BaseList<T> implements Serializable {
    private static final long serialVersionUID = -101831398625935762L;

    @SerializedName("code")
    public Integer code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public List<T> data;

    public List<T> getEntity() {
        return data;
    }
}
