/*
 * A response with a single int focusStatus for a follow relation.
 */
package com.zenrenix.team.live.bean;

public class FocusDao extends Base<FocusDao.Focus> {

    public class Focus {
        /**
         * focusStatus : 0
         */

        public int focusStatus;
    }
}
