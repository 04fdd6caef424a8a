/*
 * Carries a list of strings in the field imgs.
 */
package com.zenrenix.team.live.event;

import java.util.ArrayList;

public class SelectImgsEvent {
    public ArrayList<String> imgs;
}
