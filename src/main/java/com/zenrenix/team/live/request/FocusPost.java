/*
 * Paged request data: an int pageNum plus a userId, kept as a string.
 */
package com.zenrenix.team.live.request;

public class FocusPost {
    public int pageNum;
    public String userId;
}
