/*
 * Release request data: aUid, content, cover, title, url and urlType, all strings.
 */
package com.zenrenix.team.live.request;

public class ReleaseTopicPost {
    public String aUid;
    public String content;
    public String cover;
    public String title;
    public String url;
    public String urlType;
}
