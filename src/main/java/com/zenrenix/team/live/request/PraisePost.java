/*
 * Praise data: an int praiseStatus with pointId and videoId strings.
 */
package com.zenrenix.team.live.request;

public class PraisePost {
    public int praiseStatus;
    public String pointId;
    public String videoId;
}
