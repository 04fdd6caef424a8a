/*
 * Praise data: an int praiseStatus with topicCommentId and videoCommentId strings.
 */
package com.zenrenix.team.live.request;

public class CommentUpPost {
    public int praiseStatus;
    public String topicCommentId;
    public String videoCommentId;
}
