package com.garnorio.market.network.amap;

import android.app.Activity;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.amap.bean.AdResponse;
import com.garnorio.market.utils.response.ResponseData;

import org.json.JSONObject;

/**
 * 取一个广告位的第三方广告。成功时回调 onSuccess(AdResponse)（不是 ResponseData）；
 * 该位置没有广告时服务器答失败
 */
public class AdLoader {

    public static void loadAd(Activity activity, String position, NetworkCallback callback) {
        loadAd(activity, position, true, callback);
    }

    /**
     * @param display 取到后是否马上展示（启动页的开屏广告先缓存、下次启动才展示，传 false）
     */
    public static void loadAd(Activity activity, String position, boolean display, final NetworkCallback callback) {
        new AdRequest(activity, position, display, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                JSONObject result = (JSONObject) ((ResponseData) data).data;
                if (result != null) {
                    callback.onSuccess(new AdResponse(result));
                } else {
                    callback.onFailure(BaseRequest.CODE_PARSE_ERROR, "");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        }).execute();
    }

    static class AdRequest extends BaseRequest<JSONObject> {

        AdRequest(Activity activity, String position, boolean display, NetworkCallback callback) {
            super(activity, callback);
            putParam("position", position);
            putParam("display", display ? 1 : 0);
        }

        @Override
        protected String getMethod() {
            return "v3.thirdAd.get";
        }
    }
}
