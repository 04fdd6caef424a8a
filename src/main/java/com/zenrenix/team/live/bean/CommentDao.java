/*
 * A comment-page response: data holds a total count and a list of CommentList entries. Each entry
 * is a flat comment that can also carry one quoted reply in its reply fields.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class CommentDao extends Base<CommentDao.Comment> {


    public class Comment {

        public int total;
        public ArrayList<CommentList> list;

        public class CommentList {
            /**
             * id : 175
             * userId : 23
             * videoId : 44
             * content : 看看
             * avatar :
             * replyId : 0
             * replyUserName :
             * replyContent :
             * replyCreatedTimeStr :
             * role : 之上
             * praiseRole : 2
             * praiseCount : 3
             * praiseStatus : 0
             */

            public String id;
            /**
             * The ids are Strings, so numeric ids in the JSON arrive as text.
             */
            public String userId;
            public String videoId;
            public String content;
            public String createdTimeStr;
            public String avatar;
            public String replyId;
            public String replyUserName;
            public String replyContent;
            public String replyCreatedTimeStr;
            public String role;
            /**
             * praiseCount and praiseStatus are the only ints. The sample's praiseRole key has no
             * field here, so that key is dropped when the response is parsed.
             */
            public int praiseCount;
            public int praiseStatus;

        }
    }
}
