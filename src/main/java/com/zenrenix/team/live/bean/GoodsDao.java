/*
 * A response with a url plus hwRatio, kept here as a String, unlike HotList's double.
 */
package com.zenrenix.team.live.bean;

public class GoodsDao extends Base<GoodsDao.Goods> {

    public class Goods {

        /**
         * hwRatio : 0.96
         */

        public String url;
        public String hwRatio;
    }
}
