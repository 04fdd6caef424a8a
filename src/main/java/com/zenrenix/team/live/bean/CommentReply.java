package com.zenrenix.team.live.bean;

/**
 * Reply entry shared by CommentNewDao and CommentReplyDao; commentId is read though the sample
 * does not list it.
 */
public class CommentReply {

    /**
     * replyId : 身份
     * replyUserId : 用户id
     * replyUserName : 用户姓名
     * replyAvatar : 用户头像
     * replyContent : 回复内容
     * replyCreatedTimeStr : 创建时间
     * replyRole : 身份
     * replyPraiseCount : 点赞总数
     * replyPraiseStatus : 点赞状态
     * aUserId : 被回复id
     * aUserName : 被回复姓名
     */

    public String commentId;
    public String replyId;
    public String replyUserId;
    public String replyUserName;
    public String replyAvatar;
    public String replyContent;
    public String replyCreatedTimeStr;
    public String replyRole;
    public int replyPraiseCount;
    public int replyPraiseStatus;
    public String aUserId;
    public String aUserName;

}
