/*
 * A paged follow list: a total plus full LoginDao.Login user profiles.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class FocusListDao extends Base<FocusListDao.Focus> {

    public class Focus {

        public int total;
        public ArrayList<LoginDao.Login> list;

    }
}
