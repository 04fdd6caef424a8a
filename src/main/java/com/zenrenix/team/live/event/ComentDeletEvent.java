/*
 * Carries a comment entry, its comment id, a reply id and a list position.
 */
package com.zenrenix.team.live.event;

import com.zenrenix.team.live.bean.CommentNewDao;

public class ComentDeletEvent {
    public CommentNewDao.Comment.CommentNew list;
    public String commentId;
    public String reply_id;
    public int postion;
}
