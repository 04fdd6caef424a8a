/*
 * Paged list data: an int pageNum, three string fields and a list of categoryTagId strings.
 */
package com.zenrenix.team.live.request;

import java.util.ArrayList;

public class VideoListPost {
    public int pageNum;
    public String contentType;
    public String searchContent;
    public String userId;
    public ArrayList<String> categoryTagId;
}
