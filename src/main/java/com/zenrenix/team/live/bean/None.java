/*
 * An envelope shaped like Base but without generics, suited to responses whose data is a plain
 * string or absent.
 */
package com.zenrenix.team.live.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class None implements Serializable {

    @SerializedName("code")
    public Integer code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public String data;
}
