/*
 * Carries one int position, which is 0 unless set.
 */
package com.zenrenix.team.live.event;

public class SelcetLoacatEvent {
    public int position;
}
