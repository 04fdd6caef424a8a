/*
 * Paged request data: msgType and pageNum, both kept as ints.
 */
package com.zenrenix.team.live.request;

public class MessageListPost {
    public int msgType;
    public int pageNum;
}
