package com.garnorio.market.network.amap;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkManager;
import com.garnorio.market.network.amap.bean.AdResponse;

/**
 * 记下一次广告展示：向服务器上报该物料已展示（曝光）
 */
public class AmapAdStore {

    public static void reportShown(AdResponse response) {
        new ShowReport(response).execute();
    }

    private static class ShowReport extends BaseRequest<Object> {

        ShowReport(AdResponse response) {
            super(NetworkManager.getInstance().getContext());
            putParam("id", response.getAdId());
        }

        @Override
        protected String getMethod() {
            return "v3.thirdAd.show";
        }
    }
}
