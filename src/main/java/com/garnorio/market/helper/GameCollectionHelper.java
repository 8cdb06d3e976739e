package com.garnorio.market.helper;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;

/**
 * 游戏详情的收藏状态：未登录直接回调未收藏；已登录向服务器查询（"v3.appMark.check"，游戏 id → boolean；与“我的收藏”同一收藏）
 */
public class GameCollectionHelper {

    private static final GameCollectionHelper INSTANCE = new GameCollectionHelper();

    public static GameCollectionHelper getInstance() {
        return INSTANCE;
    }

    public void checkCollection(Context context, String gameId, final CollectionCallback callback) {
        if (!UserSessionManager.getInstance().isLogin()) {
            callback.onResult(false, false);
            return;
        }
        new CollectStateRequest(context, gameId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                Object result = ((ResponseData) data).data;
                callback.onResult(true, Boolean.TRUE.equals(result));
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onResult(true, false);
            }
        }).execute();
    }

    private static class CollectStateRequest extends BaseRequest<Boolean> {

        CollectStateRequest(Context context, String appId, NetworkCallback callback) {
            super(context, callback);
            putParam("id", appId);
        }

        @Override
        protected String getMethod() {
            return "v3.appMark.check";
        }
    }

    public interface CollectionCallback {
        void onResult(boolean isLogin, boolean isFavorites);
    }
}
