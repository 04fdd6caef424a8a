/*
 * Holds two public string fields, id and top, with no behaviour of its own.
 */
package com.zenrenix.team.live.request;

public class topPoint {
    public String id;
    public String top;
}
