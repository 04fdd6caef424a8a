/*
 * A response with a single displayPhone flag, kept here as a String.
 */
package com.zenrenix.team.live.bean;

public class DisplayDao extends Base<DisplayDao.Display> {

    public class Display {
        /**
         * displayPhone : 0
         */

        public String displayPhone;
    }
}
