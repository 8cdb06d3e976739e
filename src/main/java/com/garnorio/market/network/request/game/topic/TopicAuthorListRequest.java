package com.garnorio.market.network.request.game.topic;

import android.content.Context;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 专题作者（keyword 为作者 id）推荐的游戏，一页；offset 为列表已有条数（统计位置）
 */
public class TopicAuthorListRequest extends BaseRequest<List<EntitySimpleAppInfoBean>> {

    private int offset;

    public TopicAuthorListRequest(Context context, String authorId, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("authorId", authorId);
        putParam("page", page);
        putParam("size", size);
    }

    public TopicAuthorListRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    protected List<EntitySimpleAppInfoBean> parseResult(Object result) throws Exception {
        List<EntitySimpleAppInfoBean> apps = super.parseResult(result);
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).eventPosition = offset + i;
        }
        return apps;
    }

    @Override
    protected String getMethod() {
        return "v3.topic.appList";
    }
}
