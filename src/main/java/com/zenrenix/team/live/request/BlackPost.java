/*
 * Request data: a blackStatus string plus the blackUserId it applies to.
 */
package com.zenrenix.team.live.request;

public class BlackPost {
    public String blackStatus;
    public String blackUserId;
}
