package com.garnorio.market.utils.reply;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;

/**
 * 回复输入框与所在页面之间的约定：回复对象、能否回复、回复成功
 */
public interface ReplyCommentAction {

    /**
     * 页面指定的回复对象，没有则为null
     */
    ReplyUserSpan getReplyData();

    /**
     * 是否使用页面指定的回复对象
     */
    boolean canReply();

    /**
     * 回复发送成功
     */
    void onReplyComment(CommunityCommentBean commentBean, EntityCommentReplyBean replyBean);
}
