/*
 * Carries a single search key string and nothing else.
 */
package com.zenrenix.team.live.event;

public class SearchChangeEvent {
    public String key;
}
