/*
 * Message list response: a total count plus entries with an id, a video id, a time string,
 * content, a URL and an avatar.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class XitongMessageDao extends Base<XitongMessageDao.Message>{

    public class Message{
        public int total;
        public ArrayList<MessageList> list;

        public class MessageList{
            public String id;
            public String videoId;
            public String createTimeStr;
            public String content;
            public String url;
            public String avatar;
        }

    }
}
