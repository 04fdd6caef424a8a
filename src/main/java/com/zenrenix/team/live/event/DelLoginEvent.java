/*
 * Empty marker event; it has no fields, so only its type is meaningful.
 */
package com.zenrenix.team.live.event;

public class DelLoginEvent {
}
