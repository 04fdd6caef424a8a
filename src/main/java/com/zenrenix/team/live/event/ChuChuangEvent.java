/*
 * Carries name, img and url strings, matching the three fields of VideoList.ChuChuang.
 */
package com.zenrenix.team.live.event;

public class ChuChuangEvent {
    public String name;
    public String img;
    public String url;
}
