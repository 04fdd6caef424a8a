/*
 * Focus request data: an int focusStatus plus focusUid and userId strings.
 */
package com.zenrenix.team.live.request;

public class FocusInPost {
    public int focusStatus;
    public String focusUid;
    public String userId;
}
