/*
 * A list response of notices, each with title, content, image, url and start and end times. The
 * field names match the server's capitalized keys exactly.
 */
package com.zenrenix.team.live.bean;

public class NoticeDao extends BaseList<NoticeDao.Notice> {

    public class Notice {
        /**
         * NoticeId : 1
         * NoticeTitle : 合作伙伴
         * Image :
         * Url :
         */

        public String NoticeId;
        public String NoticeTitle;
        public String NoticeContent;
        public String Image;
        public String Url;
        public String StartAt;
        public String EndAt;
    }
}
