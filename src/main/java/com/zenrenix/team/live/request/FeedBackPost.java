package com.zenrenix.team.live.request;

public class FeedBackPost {
    public String content;
    /**
     * Uploaded picture urls joined by commas; empty when no picture was added.
     */
    public String images;
}
