/*
 * Carries one CommentReply together with its int list position.
 */
package com.zenrenix.team.live.event;

import com.zenrenix.team.live.bean.CommentReply;

public class ComentReplyEvent {
    public CommentReply list;
    public int postion;
}
