/*
 * Carries a position that stays at -1 until a real index is assigned.
 */
package com.zenrenix.team.live.event;

public class GetIDEvent {
    public int position = -1;
}
