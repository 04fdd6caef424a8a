/*
 * Carries one float size value, which is 0 by default.
 */
package com.zenrenix.team.live.event;

public class SetFrontEvent {
    public float size;
}
