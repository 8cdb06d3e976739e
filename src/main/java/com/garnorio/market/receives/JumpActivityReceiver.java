package com.garnorio.market.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garnorio.market.utils.file.IntentUtils;

/**
 * 页面跳转广播（action "JumpActivityReceiver"，MarketApplication 动态注册）：
 * extras "type"（package、category、topic、link、giftbag、forum_subject…）、"title"、"argument"，
 * 交给 IntentUtils.openTargetByType 打开
 */
public class JumpActivityReceiver extends BroadcastReceiver {

    public static final String ACTION = "JumpActivityReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        IntentUtils.openTargetByType(context, type, intent.getStringExtra("title"), intent.getStringExtra("argument"));
    }
}
