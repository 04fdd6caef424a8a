/*
 * Carries a title, a URL and an id, with type defaulting to the string "1".
 */
package com.zenrenix.team.live.event;

public class ShareEvent {
    public String title;
    public String url;
    public String id;
    public String type = "1";
}
