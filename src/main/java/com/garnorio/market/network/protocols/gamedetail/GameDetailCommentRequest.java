package com.garnorio.market.network.protocols.gamedetail;

import android.content.Context;

import com.garnorio.market.bean.comment.CommentListBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 游戏详情评论页的首屏：精选评论、最新评论与标签
 */
public class GameDetailCommentRequest extends BaseRequest<CommentListBean> {

    public GameDetailCommentRequest(Context context, Object appId, String gameKey, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
        putParam("gameKey", gameKey);
    }

    @Override
    protected String getMethod() {
        return "v3.comment.overview";
    }
}
