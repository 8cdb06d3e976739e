package com.garnorio.market.network.protocols.game.comment;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailWallhopCommentInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 一个游戏按版本的评论概况（评分、各版本评论数）
 */
public class WallhopCommentInfoRequest extends BaseRequest<EntityGameDetailWallhopCommentInfoBean> {

    public WallhopCommentInfoRequest(Context context, Object appId, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
    }

    @Override
    protected String getMethod() {
        return "v3.comment.versionInfo";
    }
}
