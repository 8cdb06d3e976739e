// Stand-in for the Alipay SDK's PayTask (the SDK is not served by any registry; Alipay is a pay service that is not
// rebuilt). payV2 shows the SDK's pay screen (H5PayActivity), which no Alipay can pay in here, and answers unpaid:
// resultStatus 4000 (the order was not paid).
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Call off the main thread, as the SDK asks. @return resultStatus, memo and result: always unpaid */
    public Map<String, String> payV2(final String orderInfo, boolean isShowPayLoading) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, H5PayActivity.class).putExtra("url", orderInfo));
            }
        });
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "订单支付失败");
        result.put("result", "");
        return result;
    }
}
