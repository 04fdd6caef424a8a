/*
 * A list response of search words, each with an id, an isRemove flag and a creation time, all as
 * strings.
 */
package com.zenrenix.team.live.bean;

public class SearchTagDao extends BaseList<SearchTagDao.SearchTag> {

    public class SearchTag {
        /**
         * id : 36
         * words : 测试#
         * isRemove : 0
         */

        public String id;
        public String words;
        public String isRemove;
        public String createTime;
    }
}
