/*
 * A home-screen response with a headline notice id and title. It also carries a list of AdList
 * notices, each with an image and start and end times, and a list of MsgList messages, each with
 * sender, receiver, read flag and type.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class HomeListDao extends Base<HomeListDao.Home> {

    public class Home {

        public String NoticeId;
        public String NoticeTitle;
        public ArrayList<AdList> NoticeList;
        public ArrayList<MsgList> MessageList;

        public class AdList {
            public String NoticeId;
            public String NoticeTitle;
            public String NoticeContent;
            public String Image;
            public String StartAt;
            public String EndAt;
        }

        public class MsgList {
            public String MsgId;
            public String MsgTitle;
            public String MsgContent;
            public String SendId;
            public String SendName;
            public String ReceiverId;
            public String CreateAt;
            public String UpdateAt;
            /**
             * IsRead and MsgType are the only int fields. Every other message field, including ids
             * and timestamps, is text.
             */
            public int IsRead;
            public int MsgType;
            public String RelationId;
        }
    }
}
