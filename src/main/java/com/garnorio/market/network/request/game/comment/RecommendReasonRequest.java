package com.garnorio.market.network.request.game.comment;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 发表游戏评价（推荐理由）：版本、内容、评分、已上传图片地址（逗号分隔）与类型；待审核时结果码为 10107
 */
public class RecommendReasonRequest extends BaseRequest<EntityGameDetailCommentBean> {

    public RecommendReasonRequest(Context context, Object appId, String versionId, String content, String score, String images, Object type, NetworkCallback callback) {
        super(context, callback);
        putParam("appId", appId);
        putParam("versionId", versionId);
        putParam("content", content);
        putParam("score", score);
        putParam("images", images);
        putParam("type", type);
    }

    @Override
    protected String getMethod() {
        return "v3.comment.add";
    }
}
