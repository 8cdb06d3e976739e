package com.garnorio.market.network.request.set.comment;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.comment.PraiseCommentRequest;

/**
 * 给游戏单的一条评论点赞
 */
public class SetCommentPraiseRequest extends PraiseCommentRequest {

    public SetCommentPraiseRequest(Context context, Object commentId, NetworkCallback callback) {
        super(context, callback);
        setCommentId(commentId);
    }
}
