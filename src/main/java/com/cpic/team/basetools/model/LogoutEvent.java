package com.cpic.team.basetools.model;

/**
 * EventBus event: the session is no longer valid and the user must be logged out.
 */
public class LogoutEvent {
}
