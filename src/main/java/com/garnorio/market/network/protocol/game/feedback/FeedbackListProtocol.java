package com.garnorio.market.network.protocol.game.feedback;

import android.content.Context;

import com.garnorio.market.bean.gamedetail.GameDetailFeedBackItem;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 游戏问题反馈的可选项
 */
public class FeedbackListProtocol extends BaseRequest<List<GameDetailFeedBackItem>> {

    public FeedbackListProtocol(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.appFeedbackItem.list";
    }
}
