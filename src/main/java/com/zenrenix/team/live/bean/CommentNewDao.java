/*
 * A newer comment-page response. Each top-level CommentNew carries its replies inline as a list of
 * the shared CommentReply type, and replyTotal gives their count.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class CommentNewDao extends Base<CommentNewDao.Comment> {

    public class Comment {

        public int total;
        public ArrayList<CommentNew> list;

        public class CommentNew {
            /**
             * page starts at 1 and is not among the documented keys, so it stays at 1 unless code
             * sets it or the response sends a key named page.
             */
            public int page=1;
            /**
             * id : 175
             * role : 之上
             * userId : 23
             * userName : 22
             * avatar :
             * content : 看看
             * praiseCount : 3
             * praiseStatus : 0
             * replyTotal : 评论总数
             * commentReplyVo : [{"replyId":"身份","replyUserId":"用户id","replyUserName":"用户姓名","replyAvatar":"用户头像","replyContent":"回复内容","replyCreatedTimeStr":"创建时间","replyRole":"身份","replyPraiseCount":"点赞总数","replyPraiseStatus":"点赞状态","aUserId":"被回复id","aUserName":"被回复姓名"}]
             */

            public String id;
            public String role;
            public String userId;
            public String userName;
            public String avatar;
            public String content;
            public String createdTimeStr;
            public int praiseCount;
            public int praiseStatus;
            /**
             * replyTotal is parsed as an int, even though the sample documents it with text.
             */
            public int replyTotal;
            /**
             * Each element uses the same CommentReply type that CommentReplyDao lists.
             */
            public ArrayList<CommentReply> commentReplyVo;

        }
    }
}
