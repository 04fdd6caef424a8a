/*
 * Wraps one AMap PoiItem together with an int selection flag that starts at 0.
 */
package com.zenrenix.team.live.bean;

import com.amap.api.services.core.PoiItem;

public class Address {
    public int select=0;
    public PoiItem item;
}
