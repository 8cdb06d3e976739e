package com.yxxinglin.xzid5411.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnorio.market.utils.user.WechatApiManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页（微信按 "应用包名.wxapi.WXEntryActivity" 找它）：授权与分享的结果交给 WechatApiManager
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatApiManager.getInstance().handleAuthIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WechatApiManager.getInstance().handleAuthIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
