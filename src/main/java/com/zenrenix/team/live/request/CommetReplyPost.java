/*
 * Paged request data: an int pageNum plus an id, kept as a string.
 */
package com.zenrenix.team.live.request;

public class CommetReplyPost {
    public int pageNum;
    public String id;
}
