/*
 * Request data with a single field, displayPhone, kept as a string.
 */
package com.zenrenix.team.live.request;

public class Display {
    public String displayPhone;
}
