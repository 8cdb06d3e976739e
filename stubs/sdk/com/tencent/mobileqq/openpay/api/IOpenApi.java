// Stand-in for the QQ pay SDK's IOpenApi (not served by any registry). No QQ client can pay here:
// nothing is launched, no API is supported, and any returning intent is answered as unpaid.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class IOpenApi {

    private final String appId;

    IOpenApi(String appId) {
        this.appId = appId;
    }

    /** @return whether QQ was launched to pay: never, so the order stays unpaid */
    public boolean execApi(PayApi api) {
        return false;
    }

    public boolean isMobileQQSupportApi(String apiName) {
        return false;
    }

    public boolean handleIntent(Intent intent, IOpenApiListener listener) {
        if (intent == null || listener == null) {
            return false;
        }
        PayResponse response = new PayResponse();
        response.retCode = -1;
        response.retMsg = "QQ pay is not available (app " + appId + ")";
        listener.onOpenResponse(response);
        return true;
    }
}
