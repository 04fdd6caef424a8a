/*
 * A paged message response. total is text, and each MessageList entry carries the sender, content,
 * msgType, videoId and tid.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class MessageDao extends Base<MessageDao.Message> {

    public class Message {

        public String total;
        public ArrayList<MessageList> list;

        public class MessageList {
            /**
             * userId : 10000011
             * avatar :
             * content : 别看了，假的
             * userName :
             * msgType : 3
             * videoId : 101
             * tid : 23
             */
            public String userId;
            public String avatar;
            public String content;
            public String createdTime;
            public String userName;
            public int msgType;
            public String videoId;
            public String tid;
            /**
             * videoVo reuses VideoListDao's VideoList type, so a message can carry the full video
             * object alongside the plain videoId.
             */
            public VideoListDao.VideoData.VideoList videoVo;

        }
    }
}
