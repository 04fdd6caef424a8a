/*
 * A paged hot list: a total plus HotList items, each with a banner, title, description, url, view
 * count and hwRatio.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class HotDao extends Base<HotDao.Hot> {

    public class Hot {

        public int total;
        public ArrayList<HotList> list;

        public class HotList {
            public String banner;
            /**
             * id : 9
             * title : test
             * description : testtesttest
             * hwRatio : 0.56
             * viewCount : 0
             */
            public String id;

            public String title;
            public String description;
            /**
             * hwRatio is a double here, so the sample's 0.56 parses as a number, whereas GoodsDao
             * keeps the same key as a String.
             */
            public double hwRatio;
            public String url;
            public int viewCount;
        }
    }
}
