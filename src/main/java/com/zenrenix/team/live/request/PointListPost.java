/*
 * Paged request data: an int pageNum plus a topicId string.
 */
package com.zenrenix.team.live.request;

public class PointListPost {
    public int pageNum;
    public String topicId;
}
