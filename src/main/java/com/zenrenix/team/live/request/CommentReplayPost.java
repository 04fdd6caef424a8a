/*
 * Reply request data: replyContent for a commentId, with an aUserId string.
 */
package com.zenrenix.team.live.request;

public class CommentReplayPost {
    public String aUserId;
    public String commentId;
    public String replyContent;
}
