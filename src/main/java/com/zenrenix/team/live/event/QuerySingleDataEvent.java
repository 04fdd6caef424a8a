/*
 * Carries an id and a day, both as strings.
 */
package com.zenrenix.team.live.event;

public class QuerySingleDataEvent {
    public String id;
    public String day;
}
