/*
 * A paged post list. Each PointList carries the author, content, counts and int status flags, plus
 * optional media: urlType, a cover and urlList. It also carries replied-to data: aUid,
 * pointContent and a list of name and uid pairs.
 */
package com.zenrenix.team.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PointListDao extends Base<PointListDao.PointData> {

    public class PointData {

        public int total;
        public ArrayList<PointList> list;

        public class PointList implements Serializable{


            /**
             * pointAUid, aUid and aUserList are separate keys, and each is filled only from its
             * own entry.
             */
            public String pointAUid;

            public ArrayList<UserList> aUserList;
            public String id;
            public String role;
            public int top;

            public String avatar;

            public String userName;

            public String content;

            public String createdTime;
            public int praiseCount;
            public int commentCount;

            public int praiseStatus;
            public int collectionStatus;//收藏状态 9.未收藏 6.已收藏

            public String uid;
            public String aUid;//被回复人uid
            /**
             * partAvatar and urlList are lists of plain strings, and each is null when its key is
             * absent.
             */
            public ArrayList<String> partAvatar;
            public String pointContent;//被回复的内容

            public String cover;//视频首帧图
            public int urlType;//类型 0.图片 1.视频
            public ArrayList<String> urlList;

            public class UserList implements Serializable{

                public String name;

                public String uid;
            }
        }
    }
}
