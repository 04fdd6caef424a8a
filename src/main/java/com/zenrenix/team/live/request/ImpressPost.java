/*
 * Request data that holds only a userId, kept as a string.
 */
package com.zenrenix.team.live.request;

public class ImpressPost {
    public String userId;
}
