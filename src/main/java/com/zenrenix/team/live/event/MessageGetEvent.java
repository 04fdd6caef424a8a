/*
 * Carries one boolean, which the only constructor requires, so the event has no no-arg form.
 */
package com.zenrenix.team.live.event;

public class MessageGetEvent {

    public MessageGetEvent(boolean type) {
        this.type = type;
    }

    public boolean type;
}
