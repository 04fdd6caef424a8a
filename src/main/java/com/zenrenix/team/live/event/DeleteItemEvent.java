/*
 * Carries only the id string of the item concerned.
 */
package com.zenrenix.team.live.event;

public class DeleteItemEvent {
    public String id;
}
