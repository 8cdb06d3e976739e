package com.garnorio.market.observer.game;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.detail.RecommendRequest;
import com.garnorio.market.utils.response.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 * "猜你喜欢"的推荐游戏：向服务器取一页推荐（v3.app.recommend），失败时给空列表
 */
public class RecommendManager {

    private static final int PAGE_SIZE = 10;

    private static final RecommendManager INSTANCE = new RecommendManager();

    public static RecommendManager getInstance() {
        return INSTANCE;
    }

    public void requestRecommend(final RecommendListener listener) {
        new RecommendRequest(BaseApplication.mApplication, "", 1, PAGE_SIZE, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Object result = data instanceof ResponseData ? ((ResponseData) data).data : null;
                List<EntitySimpleAppInfoBean> beans = new ArrayList<>();
                if (result instanceof List) {
                    for (Object item : (List<?>) result) {
                        if (item instanceof EntitySimpleAppInfoBean) {
                            beans.add((EntitySimpleAppInfoBean) item);
                        }
                    }
                }
                listener.onRecommendLoaded(beans);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                listener.onRecommendLoaded(new ArrayList<EntitySimpleAppInfoBean>());
            }
        }).execute();
    }

    public interface RecommendListener {
        void onRecommendLoaded(List<EntitySimpleAppInfoBean> beans);
    }
}
