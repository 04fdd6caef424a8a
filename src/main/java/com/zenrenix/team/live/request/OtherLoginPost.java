/*
 * Login request data holding avatar, nickname and wxId, all as strings.
 */
package com.zenrenix.team.live.request;

public class OtherLoginPost {
    public String avatar;
    public String nickname;
    public String wxId;
}
