/*
 * Holds a name with an int selection flag, both set by the constructor.
 */
package com.zenrenix.team.live.bean;

public class JvBaoItem {

    public JvBaoItem(String name, int select) {
        this.name = name;
        this.select = select;
    }

    public String name;
    public int select=0;
}
