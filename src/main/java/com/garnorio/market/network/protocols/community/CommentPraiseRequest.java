package com.garnorio.market.network.protocols.community;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 给帖子里的一条评论点赞
 */
public class CommentPraiseRequest extends BaseRequest<Object> {

    public CommentPraiseRequest(Context context, Object commentId, NetworkCallback callback) {
        super(context, callback);
        putParam("commentId", commentId);
    }

    @Override
    protected String getMethod() {
        return "v3.subjectCommentPraise.add";
    }
}
