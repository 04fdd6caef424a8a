/*
 * Plain data holder with one id string; it is not an Android activity.
 */
package com.zenrenix.team.live.request;

public class UpdateActivity {
    public String id;
}
