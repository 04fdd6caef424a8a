/*
 * Carries one comment entry together with its int list position.
 */
package com.zenrenix.team.live.event;

import com.zenrenix.team.live.bean.CommentNewDao;

public class ComentEvent {
    public CommentNewDao.Comment.CommentNew list;
    public int postion;
}
