package com.garnorio.market.utils.startactivity;


import android.content.Context;
import android.content.Intent;
import com.garnorio.market.app.gift.GiftActivity;
import com.garnorio.market.app.gift.GiftDetailActivity;
import com.garnorio.market.app.gift.GiftRecommendGameListActivity;
import com.garnorio.market.app.gift.GiftSearchActivity;
import com.garnorio.market.app.gift.IsInstallGameGiftActivity;

/**
 * 有关礼包模块的跳转在此类实现
 */
public class GiftModuleUtils extends ModuleUtils {

    public static void startGiftActivity(Context context) {
        startActivity(context, GiftActivity.class);
    }

    public static void startGiftDetailActivity(Context context, String giftId) {
        Intent intent = new Intent(context, GiftDetailActivity.class);
        intent.putExtra("gift_id", giftId);
        startActivity(context, intent);
    }

    public static void startGiftRecommendGameListActivity(Context context) {
        startActivity(context, GiftRecommendGameListActivity.class);
    }

    public static void startGiftSearchActivity(Context context, String keyWords) {
        Intent intent = new Intent(context, GiftSearchActivity.class);
        intent.putExtra("keyWords", keyWords);
        startActivity(context, intent);
    }

    /**
     * 某个游戏的礼包（已安装游戏的礼包列表）
     */
    public static void startIsInstallGameActivity(Context context, String gameId, String title) {
        Intent intent = new Intent(context, IsInstallGameGiftActivity.class);
        intent.putExtra("id", gameId);
        intent.putExtra("title", title);
        startActivity(context, intent);
    }
}
