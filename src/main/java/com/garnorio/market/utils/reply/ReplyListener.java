package com.garnorio.market.utils.reply;

import com.garnorio.market.bean.cmmunity.CommunityCommentBean;
import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;

/**
 * 回复列表：新回复加入列表
 */
public interface ReplyListener {

    void onReplyAdded(CommunityCommentBean commentBean, EntityCommentReplyBean replyBean);
}
