/*
 * Request data: an id and a topicId, both kept as strings.
 */
package com.zenrenix.team.live.request;

public class VideoInfoPost {
    public String id;
    public String topicId;
}
