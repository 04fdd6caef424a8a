/*
 * Carries a video id and a releaseUserId, both as strings.
 */
package com.zenrenix.team.live.event;

public class HateVideoEvent {
    public String videoId;
    public String releaseUserId;
}
