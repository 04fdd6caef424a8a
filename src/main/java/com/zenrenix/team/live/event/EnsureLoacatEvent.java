/*
 * Carries a single address string and no coordinates.
 */
package com.zenrenix.team.live.event;

public class EnsureLoacatEvent {
    public String address;
}
