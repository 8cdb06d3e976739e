package com.garnorio.market.utils.startactivity;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import com.garnorio.market.app.MainActivity;
import com.garnorio.market.app.QrcodeActivity;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.ad.AmapWebViewActivity;
import com.garnorio.market.app.game.ActivityListActivity;
import com.garnorio.market.app.game.GameBtPagerActivity;
import com.garnorio.market.app.game.GameCategoryActivity;
import com.garnorio.market.app.game.GameCollectionListActivity;
import com.garnorio.market.app.game.GameCrackPagerActivity;
import com.garnorio.market.app.game.GameHomeCategoryActivity;
import com.garnorio.market.app.game.GameNewActivity;
import com.garnorio.market.app.game.GameSearchActivity;
import com.garnorio.market.app.game.GameTopicDetailActivity;
import com.garnorio.market.app.game.OLGameActivity;
import com.garnorio.market.app.h5.EgretActivity;
import com.garnorio.market.bean.game.GameH5Bean;
import com.garnorio.market.observer.game.CountdownManager;

/**
 * 有关首页模块的跳转在此类实现
 */
public class HomeModuleUtils extends ModuleUtils {

    private static final String TAG = "HomeModuleUtils";

    /**
     * 打开主页面
     *
     * @param tabIndex 底部标签
     */
    public static void startMainActivity(Activity activity, int tabIndex) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("first_tab", tabIndex);
        startActivity(activity, intent);
    }

    public static void startMainActivity(Activity activity) {
        startActivity(activity, new Intent(activity, MainActivity.class));
    }

    /**
     * 热门活动列表
     */
    public static void startActivityListActivity(Context context) {
        startActivity(context, ActivityListActivity.class);
    }

    /**
     * 广告落地页
     */
    public static void startAmapWebViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, AmapWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(context, intent);
    }

    /**
     * 内置网页
     */
    public static void startWebViewActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(context, intent);
    }

    /**
     * 分类游戏列表
     */
    public static void startCategoryActivity(Context context, String title, String categorySlug, String parentCategorySlug) {
        Intent intent = new Intent(context, GameCategoryActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("category_slug", categorySlug);
        intent.putExtra("parent_category_slug", parentCategorySlug);
        startActivity(context, intent);
    }

    /**
     * 小游戏由Cocos宿主SDK承载；没有宿主时只记录
     */
    public static void startCocosGame(Context context) {
        Log.i(TAG, "cocos game host not available");
    }

    /**
     * H5游戏
     */
    public static void startEgretActivity(Context context, GameH5Bean bean) {
        Intent intent = new Intent(context, EgretActivity.class);
        intent.putExtra("id", String.valueOf(bean.id));
        intent.putExtra("title", bean.name);
        intent.putExtra("url", bean.url);
        intent.putExtra("app_secret", bean.appSecret);
        intent.putExtra("orientation", bean.orientation);
        startActivity(context, intent);
        // 最近在玩：这个游戏排到最前
        CountdownManager.getInstance().notifyPlayChanged(bean);
    }

    /**
     * 游戏合集列表
     */
    public static void startGameCollectionListActivity(Context context) {
        startActivity(context, GameCollectionListActivity.class);
    }

    /**
     * 游戏合集列表，选中精选合集
     */
    public static void startGameCollectionListActivityGoToSetChoice(Context context) {
        Intent intent = new Intent(context, GameCollectionListActivity.class);
        intent.putExtra("set_choice_tab", true);
        startActivity(context, intent);
    }

    public static void startGameNewActivity(Context context) {
        startActivity(context, GameNewActivity.class);
    }

    /**
     * 搜索页；关键字成为搜索框的内容
     */
    public static void startGameSearchActivity(Context context, String keyword) {
        Intent intent = new Intent(context, GameSearchActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(context, intent);
    }

    /**
     * 官方合集详情
     */
    public static void startGameTopicDetailActivity(Context context, String categorySlug, String title) {
        Intent intent = new Intent(context, GameTopicDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("category_slug", categorySlug);
        startActivity(context, intent);
    }

    public static void startQrcodeActivity(Context context) {
        startActivity(context, QrcodeActivity.class);
    }

    /**
     * 首页图标入口：破解、变态、网络游戏有专区，游戏分类有分类首页，链接用内置网页，其余按分类打开
     */
    public static void startIconAction(Context context, String action, String title) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent;
        if ("pojieyouxi".equals(action)) {
            intent = new Intent(context, GameCrackPagerActivity.class);
        } else if ("biantaiyouxi".equals(action)) {
            intent = new Intent(context, GameBtPagerActivity.class);
        } else if ("wangluoyouxi".equals(action)) {
            intent = new Intent(context, OLGameActivity.class);
        } else if ("youxifenlei".equals(action)) {
            intent = new Intent(context, GameHomeCategoryActivity.class);
        } else if (action.startsWith("http")) {
            startWebViewActivity(context, title, action);
            return;
        } else {
            startCategoryActivity(context, title, action, "");
            return;
        }
        intent.putExtra("name", title);
        startActivity(context, intent);
    }
}
