package com.garnorio.market.network.request.set.comment;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 给游戏单的一条评论点赞
 */
public class SetCommentPraiseRequest extends BaseRequest<Object> {

    public SetCommentPraiseRequest(Context context, Object commentId, NetworkCallback callback) {
        super(context, callback);
        putParam("commentId", commentId);
    }

    @Override
    protected String getMethod() {
        return "v3.commentPraise.add";
    }
}
