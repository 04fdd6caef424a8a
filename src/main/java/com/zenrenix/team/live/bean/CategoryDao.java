/*
 * A list response of categories. Each static Category nests its CategoryChild entries in list and
 * keeps a select flag beside the server fields.
 */
package com.zenrenix.team.live.bean;

import java.util.List;

public class CategoryDao extends BaseList<CategoryDao.Category> {

    public static class Category {
        /**
         * id : 1
         * categoryName : 官场
         * type : 1
         * updateTime : null
         */

        public String id;
        public String categoryName;
        public int type;
        public String createTime;
        public String updateTime;

        public int select;
        public List<CategoryChild> list;
    }


}
