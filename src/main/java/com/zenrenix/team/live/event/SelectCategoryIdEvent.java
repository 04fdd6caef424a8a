/*
 * Carries a list of id strings in a field named id.
 */
package com.zenrenix.team.live.event;

import java.util.ArrayList;

public class SelectCategoryIdEvent {
    public ArrayList<String> id;
}
