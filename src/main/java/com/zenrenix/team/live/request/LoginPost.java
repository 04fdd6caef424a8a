/*
 * Login request data: phone, verifiCode and bizId, all kept as strings.
 */
package com.zenrenix.team.live.request;

public class LoginPost {
    public String bizId;
    public String phone;
    public String verifiCode;
}
