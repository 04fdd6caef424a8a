/*
 * Carries a string list, reusing the field name imgs from SelectImgsEvent.
 */
package com.zenrenix.team.live.event;

import java.util.ArrayList;

public class SelectVideoEvent {
    public ArrayList<String> imgs;
}
