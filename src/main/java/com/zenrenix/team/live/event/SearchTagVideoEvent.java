/*
 * Carries one key string, the same shape as SearchChangeEvent.
 */
package com.zenrenix.team.live.event;

public class SearchTagVideoEvent {
    public String key;
}
