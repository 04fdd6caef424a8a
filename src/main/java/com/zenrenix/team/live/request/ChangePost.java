/*
 * Holds a user's editable profile fields together with that user's uid.
 */
package com.zenrenix.team.live.request;

public class ChangePost {
    public String area;
    public String avatar;
    public String gender;
    public String name;
    public String personalityLabel;
    public String role;
    public String uid;
}
