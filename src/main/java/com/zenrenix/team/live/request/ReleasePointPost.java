/*
 * Release request data: cover, pointAUid, pointContent, pointUrl, topicId and urlType, all
 * strings.
 */
package com.zenrenix.team.live.request;

public class ReleasePointPost {
    public String cover;
    public String pointAUid;
    public String pointContent;
    public String pointUrl;
    public String topicId;
    public String urlType;
}
