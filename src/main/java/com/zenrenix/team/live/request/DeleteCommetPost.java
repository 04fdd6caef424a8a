/*
 * Request data with id, replyId and videoId, all kept as strings.
 */
package com.zenrenix.team.live.request;

public class DeleteCommetPost {
    public String id;
    public String replyId;
    public String videoId;
}
