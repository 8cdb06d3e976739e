package com.garnorio.market.network.request.game;

import android.content.Context;

import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.PageRequest;

/**
 * 按标签（如 "v3-overseas-selection"）取一页游戏。条目带上统计用的点击/下载事件与位置：
 * 位置从 offset 起算（列表里已有的条数）
 */
public class TagAppListRequest extends PageRequest<EntitySimpleAppInfoBean> {

    private String clickEventId;
    private String downEventId;
    private int offset;

    public TagAppListRequest(Context context, String tag, int page, int size, NetworkCallback callback) {
        super(context, page, size, callback);
        putParam("tags", tag);
    }

    /**
     * 列表页带来的附加筛选参数
     */
    public void setParam(String param) {
        putParam("param", param);
    }

    public TagAppListRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public void setStatInfo(String clickEventId, String downEventId, int offset) {
        this.clickEventId = clickEventId;
        this.downEventId = downEventId;
        this.offset = offset;
    }

    @Override
    protected GameListPageBean parseResult(Object result) throws Exception {
        GameListPageBean pageBean = super.parseResult(result);
        for (int i = 0; i < pageBean.list.size(); i++) {
            EntitySimpleAppInfoBean app = (EntitySimpleAppInfoBean) pageBean.list.get(i);
            app.eventPosition = offset + i;
            if (clickEventId != null) {
                app.clickId = clickEventId;
                app.downId = downEventId;
            }
        }
        return pageBean;
    }

    @Override
    protected String getMethod() {
        return "v3.app.list";
    }
}
