package com.garnorio.market.network.request.ad;

import android.content.Context;

import com.garnorio.market.bean.crack.CrackRecommendBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 破解专区推荐页头部：广告位游戏（ads）与推荐游戏（apps）。推荐游戏带上统计用的点击/下载事件与位置（从 offset 起）
 */
public class CrackAdRequest extends BaseRequest<CrackRecommendBean> {

    private final String clickEventId;
    private final String downEventId;
    private final int offset;

    public CrackAdRequest(Context context, String clickEventId, String downEventId, int offset, NetworkCallback callback) {
        super(context, callback);
        this.clickEventId = clickEventId;
        this.downEventId = downEventId;
        this.offset = offset;
    }

    @Override
    protected CrackRecommendBean parseResult(Object result) throws Exception {
        CrackRecommendBean bean = super.parseResult(result);
        for (int i = 0; bean != null && i < bean.apps.size(); i++) {
            bean.apps.get(i).clickId = clickEventId;
            bean.apps.get(i).downId = downEventId;
            bean.apps.get(i).eventPosition = offset + i;
        }
        return bean;
    }

    @Override
    protected String getMethod() {
        return "v3.crack.recommend";
    }
}
