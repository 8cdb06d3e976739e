/*
 * Hands a QQ wallet payment to QqManager and closes once the outcome is known. initData parses the
 * "pay_info" JSON extra into the signed payment fields and starts the payment. If the start fails
 * or the JSON is bad, it reports 201 to PayStatisticsManager and finishes. A result that comes
 * back through onActivityResult or onNewIntent goes to handlePayResponse before the page finishes.
 * A resume after any pause schedules onBackPressed, which reports 203.
 */
package com.garnorio.market.app.user.wallet;

import android.content.Intent;

import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.countdown.PayStatisticsManager;
import com.garnorio.market.utils.user.QqManager;
import com.yxxinglin.xzid5411.R;

import org.json.JSONObject;

/**
 * QQ支付
 */
public class QQPayActivity extends BaseActivity{

    /**
     * 页面是否已暂停过
     */
    private boolean paused;
    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void beforeSetContent() {

    }



    @Override
    protected void initData() {
        try {
            // Malformed JSON or any absent key throws, and the catch then reports the same 201 and
            // closes.
            JSONObject payInfoJson = new JSONObject(getIntent().getStringExtra("pay_info"));
            // 获取支付需要的信息
            String appId = payInfoJson.getString("appId");
            String serialNumber = payInfoJson.getString("serialNumber");
            String pubAcc = payInfoJson.getString("pubAcc");
            String pubAccHint = payInfoJson.getString("pubAccHint");
            String nonce = payInfoJson.getString("nonce");
            long timeStamp = payInfoJson.getLong("timeStamp");
            String tokenId = payInfoJson.getString("tokenId");
            String bargainorId = payInfoJson.getString("bargainorId");
            String sig = payInfoJson.getString("sig");
            String sigType = payInfoJson.getString("sigType");
            // A true result means QQ has taken over, and the page stays open to wait for its
            // reply.
            if (QqManager.getInstance().payByQq(this, appId, serialNumber, pubAcc, pubAccHint, nonce, timeStamp, tokenId, bargainorId, sig, sigType)) {
                return;
            }
            // QQ could not take the payment: recorded and closed like a failure.
            PayStatisticsManager.getInstance().onPayResult(201);
            finish();
        } catch (Exception e){
            PayStatisticsManager.getInstance().onPayResult(201);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored and the page stays open; the resume handling below then
        // closes it.
        if (data!=null){
            QqManager.getInstance().handlePayResponse(data);
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent!=null){
            QqManager.getInstance().handlePayResponse(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            // paused is set by any earlier onPause, so this runs only when the page comes back to
            // the front. After 500 ms the page closes as if the user had pressed back.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 500L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onBackPressed() {
        PayStatisticsManager.getInstance().onPayResult(203);
        finish();
    }
}
