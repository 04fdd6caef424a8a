/*
 * List response of Serializable tags, each holding an id, a label name and an int select flag.
 */
package com.zenrenix.team.live.bean;

import java.io.Serializable;

public class TagsDao extends BaseList<TagsDao.Tags> implements Serializable {

    public static class Tags implements Serializable{
        public String id;
        public String labelName;
        public int select;
    }
}
