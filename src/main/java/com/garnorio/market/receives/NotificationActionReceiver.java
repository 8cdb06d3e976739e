package com.garnorio.market.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;

/**
 * 点击推送通知（NotificationHelper 发出，action "com.garnorio.market.receives.NotificationActionReceiver.action"）：
 * 按通知带的参数打开对应页面，没有对应页面时打开消息中心
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.garnorio.market.receives.NotificationActionReceiver.action";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        String action = intent.getStringExtra("action");
        StatisticsUtils.onEvent("30_推送_点击_" + (action == null ? "" : action));
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
            HomeModuleUtils.startWebViewActivity(context, title, intent.getStringExtra("url"));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("gift_id"))) {
            GiftModuleUtils.startGiftDetailActivity(context, intent.getStringExtra("gift_id"));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("subject_id"))) {
            CommunityModuleUtils.startCommunitySubjectDetailActivity(context, intent.getStringExtra("subject_title"),
                    intent.getStringExtra("subject_id"));
        } else if ("topical".equals(intent.getStringExtra("ordering"))) {
            GameModuleUtils.startGameListActivity(context, title, intent.getStringExtra("type"), "topical",
                    intent.getStringExtra("click"), intent.getStringExtra("down"));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            GameModuleUtils.startGameDetailActivity(context, title, intent.getStringExtra("id"));
        } else if (intent.hasExtra("first_tab")) {
            UserModuleUtils.startMyMsgActivity(context, intent.getIntExtra("first_tab", 0), intent.getIntExtra("childe_tab", 0));
        } else if ("action_vip_peripheral_gifts".equals(action)) {
            FindModuleUtils.startVIPActivity(context);
        } else if ("common_feedback".equals(action)) {
            SettingsModuleUtils.startFeedbackActivity(context);
        } else if ("action_coupon_will_expire".equals(action)) {
            UserModuleUtils.startMyWalletCouponActivity(context);
        } else {
            UserModuleUtils.startMyMsgActivity(context, 0, 0);
        }
    }
}
