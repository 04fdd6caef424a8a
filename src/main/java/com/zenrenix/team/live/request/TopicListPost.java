/*
 * Paged list data: pageNum and type as ints, plus four string fields.
 */
package com.zenrenix.team.live.request;

public class TopicListPost {
    public int pageNum;
    public int type;
    public String contentType;
    public String pType;
    public String searchContent;
    public String uid;
}
