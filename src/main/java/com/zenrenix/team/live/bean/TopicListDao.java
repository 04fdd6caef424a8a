/*
 * Topic list response made of a total count plus topic entries. Each entry carries its author,
 * text, media lists and the users taking part.
 */
package com.zenrenix.team.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicListDao extends Base<TopicListDao.TopicData>{

    public class TopicData implements Serializable {
        /**
         * Held apart from list, so it need not equal list.size().
         */
        public int total;
        public ArrayList<TopicList> list;

        public class TopicList implements Serializable {
            public String uri;
            public String id;
            public String title;//话题标题
            public String avatar;//帖子发布人头像
            public String cover;
            public String description;
            public String createdTime;    //帖子发布时间
            public String uid; //发布人id
            public String userName; //名字 phone
            /**
             * Kept as its own int, so it need not match the size of aUserList.
             */
            public int pointCount;  //观点数
            public String content;//帖子内容
            public String aUid;//参与话题的观点发布人id
            public String role;  //发帖人职业
            public int urlType;  //0没有1图片2视频
            public int collectionStatus; //0未收藏1已经收藏
            public ArrayList<String> partAvatar;
            public ArrayList<String> urlList;
           public ArrayList<UserList> aUserList;//参与话题的观点发布人信息数组List集合


            /**
             * Minimal record that pairs an id with a name for each entry of aUserList.
             */
            public class UserList  implements Serializable{
                public String uid;   //参与话题的观点发布人id
                public String name;
            }
        }
    }
}
