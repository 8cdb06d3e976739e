package com.garnorio.market.network.protocols.set.comment;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 回复游戏单的一条评论（commentId），或其中的一条回复（replyId 非空时），记为来自游戏单；待审核时结果的 code 为 10107
 */
public class PostCommentStatProtocol extends BaseRequest<EntityCommentReplyBean> {

    public PostCommentStatProtocol(Context context, Object commentId, String content, Object replyUserId, String replyUserName, Object replyId, NetworkCallback callback) {
        super(context, callback);
        putParam("commentId", commentId);
        putParam("content", content);
        putParam("replyUserId", replyUserId);
        putParam("replyUserName", replyUserName);
        putParam("replyId", replyId);
        putParam("from", "set");
    }

    @Override
    protected String getMethod() {
        return "v3.commentReply.add";
    }
}
