package com.garnorio.market.network.protocols.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.EntityCommentReplyBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 回复帖子里的一条评论（楼层）；需要验证时带上验证方式与验证码（结果里 validateType 指明要的验证）
 */
public class ReplyCommentProtocol extends BaseRequest<EntityCommentReplyBean> {

    public ReplyCommentProtocol(Context context, Object commentId, String content, Object replyUserId, Object validateType, String code, String codeId, NetworkCallback callback) {
        super(context, callback);
        putParam("commentId", commentId);
        putParam("content", content);
        putParam("replyUserId", replyUserId);
        putParam("validateType", validateType);
        putParam("code", code);
        putParam("codeId", codeId);
    }

    @Override
    protected String getMethod() {
        return "v3.subjectCommentReply.add";
    }
}
