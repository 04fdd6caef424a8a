package com.zenrenix.team.live.bean;

public class CategoryChild {
    /**
     * id : 5
     * tagName : 文化
     * type : 0
     * categoryId : 2
     * updateTime : null
     */

    public String id;
    public String tagName;
    public int type;
    public String categoryId;
    public String createTime;
    public String updateTime;

    /**
     * Not among the sample keys; it starts at 0 unless the response carries it.
     */
    public int select;
}
