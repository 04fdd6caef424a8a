/*
 * Request data: focusUid, uid and userId, all kept as strings.
 */
package com.zenrenix.team.live.request;

public class UserInfoPost {
    public String focusUid;
    public String uid;
    public String userId;
}
