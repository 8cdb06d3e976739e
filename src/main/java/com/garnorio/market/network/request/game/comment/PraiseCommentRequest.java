package com.garnorio.market.network.request.game.comment;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 给一条游戏评论点赞（setCommentId）
 */
public class PraiseCommentRequest extends BaseRequest<Object> {

    public PraiseCommentRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    public PraiseCommentRequest setCommentId(Object commentId) {
        putParam("commentId", commentId);
        return this;
    }

    @Override
    protected String getMethod() {
        return "v3.commentPraise.add";
    }
}
