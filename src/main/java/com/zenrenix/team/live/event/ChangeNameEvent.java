/*
 * Carries a name, the province, city and district, the coordinates as strings, and an int type.
 */
package com.zenrenix.team.live.event;

public class ChangeNameEvent {
    public String name;
    public String province;
    public String city;
    public String district;
    public String lat;
    public String lng;
    public int type;
}
