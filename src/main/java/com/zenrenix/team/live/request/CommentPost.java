/*
 * Comment request data: the content text plus pointId and videoId strings.
 */
package com.zenrenix.team.live.request;

public class CommentPost {
    public String content;
    public String pointId;
    public String videoId;
}
