/*
 * A reply-page response: a total count plus a list of shared CommentReply entries.
 */
package com.zenrenix.team.live.bean;

import java.util.ArrayList;

public class CommentReplyDao extends Base<CommentReplyDao.CommentReplyData> {

    public class CommentReplyData {

        public int total;
        public ArrayList<CommentReply> list;
    }
}
