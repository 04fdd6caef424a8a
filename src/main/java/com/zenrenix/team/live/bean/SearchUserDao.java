/*
 * A paged user search: a total plus SearchUserList users, each with name, uid, avatar and fan and
 * focus counts kept as strings. Every level is Serializable, SearchUserDao through Base and the
 * inner classes directly.
 */
package com.zenrenix.team.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchUserDao extends Base<SearchUserDao.SearchUser> {


    public class SearchUser implements Serializable {

        public int total;
        public ArrayList<SearchUserList> list;

        public class SearchUserList implements Serializable {
            /**
             * uid : 25
             * avatar :
             * fansNumber : 0
             * focusNumber : 3
             */

            public String name;
            public String uid;
            public String avatar;
            public String fansNumber;
            public String focusNumber;
        }
    }
}
