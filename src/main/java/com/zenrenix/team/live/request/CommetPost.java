/*
 * Paged request data: pageNum as an int, with pointId and videoId strings.
 */
package com.zenrenix.team.live.request;

public class CommetPost {
    public int pageNum;
    public String pointId;
    public String videoId;
}
