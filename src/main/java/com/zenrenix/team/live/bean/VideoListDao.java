/*
 * Paged video list response: a total count plus video entries with media URLs, author, counters,
 * viewer status flags, location, tags and product fields. Every nested type is static and
 * Serializable, so an entry can be built without an enclosing instance and serialized on its own.
 */
package com.zenrenix.team.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoListDao extends Base<VideoListDao.VideoData> implements Serializable {

    public static class VideoData implements Serializable{
        public int total;
        public ArrayList<VideoList> list;

        public static class VideoList implements Serializable{
            public String id;
            public String url;//视频文件网络地址   json
            public String markUrl;//hls网络地址
            public String cover;  //封面
            public String description;  //视频描述
            public String avatar;   //头像
            public String userName;     //农户姓名
            public String uid;  //农户id
            public String uri;    //分享视频路径
            public int praiseCount; //点赞数
            /**
             * viewCount is a String while the other counters are ints, so it must be parsed before
             * any arithmetic.
             */
            public String viewCount;  //浏览数
            public int commentCount;    //评论数
            public int shareCount;
            public int focusStatus; //是否关注0未关注1已经关注
            public int praiseStatus;//0无态度1喜欢２讨厌
            public int collectionStatus;  //0未收藏1已经收藏
            public int collectCount;  //收藏数
            public String title;
            public String latitude; //纬度
            public String longitude;  //经度
            public String province; //省
            public String city; //市
            public String district; //县
            public String area;  //乡镇
            /**
             * Product details appear twice: grouped here in videoShopWindow and flat in
             * commodityName, commodityImage and commodityUrl below. Nothing in this class keeps
             * the two in step.
             */
            public ChuChuang videoShopWindow;
            public String createTime;
            public String role;
            public ArrayList<Lable_name> labelNames;
            public String commodityName;
            public String commodityImage;
            public String commodityUrl;


            /**
             * Tag entry that pairs a label name with its id.
             */
            public static class Lable_name implements Serializable{
                public String labelName;
                public String id;
            }

            public static class ChuChuang implements Serializable{
                public String commodityName;
                public String commodityImage;
                public String commodityUrl;
            }
        }
    }
}
