/*
 * Request data: videoId and view_duration, both kept as strings.
 */
package com.zenrenix.team.live.request;

public class UserPost {
    public String videoId;
    public String view_duration;
}
