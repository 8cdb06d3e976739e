/*
 * Routes the discovery section's navigation. Each method names an Activity or Fragment class, or
 * builds an Intent, and hands it to the startActivity or startTitleActivity helpers inherited from
 * ModuleUtils, often logging a StatisticsUtils event first. Fragment pages go through
 * startTitleActivity, which for goods detail also receives an Intent that carries only extras.
 * startActivityAction dispatches entries by a type string, and startVideoRecordActivity opens its
 * page only on newer platform versions.
 */
package com.garnorio.market.utils.startactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.community.CommunitySubjectDetailActivity;
import com.garnorio.market.app.find.AppHelperActivity;
import com.garnorio.market.app.find.AppHelperDetailActivity;
import com.garnorio.market.app.find.AuthActivity;
import com.garnorio.market.app.find.GameShareActivity;
import com.garnorio.market.app.find.GoodExchangeActivity;
import com.garnorio.market.app.find.PointShopActivity;
import com.garnorio.market.app.find.RankListActivity;
import com.garnorio.market.app.find.VIPActivity;
import com.garnorio.market.app.find.VIPCustomServiceActivity;
import com.garnorio.market.app.find.VIPGiftActivity;
import com.garnorio.market.app.find.VIPGiftTakeDetailActivity;
import com.garnorio.market.app.find.VIPGiftTakeNotesActivity;
import com.garnorio.market.app.find.VIPIntroActivity;
import com.garnorio.market.app.find.VideoRecordActivity;
import com.garnorio.market.app.find.VideoRecordNoticeActivity;
import com.garnorio.market.app.game.GameTradeActivity;
import com.garnorio.market.app.settings.SpeedUpActivity;
import com.garnorio.market.bean.find.EntityGoodExchangeBean;
import com.garnorio.market.fragment.points.GoodsDetailFragment;
import com.garnorio.market.fragment.points.PastAnswerFragment;
import com.garnorio.market.fragment.points.PointsTaskFragment;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 有关发现模块的跳转在此类实现
 */
public class FindModuleUtils extends ModuleUtils {


    /**
     * 跳转到积分任务
     */
    public static void startPointsTaskActivity(Context context) {
        StatisticsUtils.onEvent("30_发现_积分任务");
        // PointsTaskFragment is passed as a fragment class to startTitleActivity rather than to
        // startActivity.
        startTitleActivity(context, PointsTaskFragment.class);
    }
    /**
     * 跳转到积分商城页面
     */
    public static void startPointShopActivity(Context context) {
        StatisticsUtils.onEvent("30_发现_积分商城");
        startActivity(context, PointShopActivity.class);
    }
    /**
     * 跳转到积分商城中的商品详情页面
     *
     * @param context 上下文
     * @param goodId  商品id
     */
    public static void startGoodsDetailActivity(Context context, String goodId) {
        StatisticsUtils.onEvent("30_积分商城_商品详情");
        // This Intent has no target class; it only carries the goods_id extra, which
        // startTitleActivity receives alongside the fragment class.
        Intent intent = new Intent();
        intent.putExtra("goods_id", goodId);
        startTitleActivity(context, GoodsDetailFragment.class, intent);
    }
    /**
     * 跳转到积分兑换界面
     *
     * @param context 上下文
     * @param entity  实体
     */
    public static void startGoodExchangeActivity(Context context, EntityGoodExchangeBean entity) {
        StatisticsUtils.onEvent("30_积分商城_积分兑换页面");
        Intent intent = new Intent(context, GoodExchangeActivity.class);
        // The bean goes in as an extra, so it must be Parcelable or Serializable; the exchange
        // page reads it under the key good.
        intent.putExtra("good", entity);
        startActivity(context, intent);
    }
    /**
     * 跳转到VIP俱乐部主页面
     */
    public static void startVIPActivity(Context context) {
        StatisticsUtils.onEvent("30_发现_VIP俱乐部");
        startActivity(context, VIPActivity.class);
    }

    /**
     * 跳转到VIP未开通状态下的页面
     */
    public static void startVIPIntroActivity(Context context) {
        startActivity(context, VIPIntroActivity.class);
    }

    /**
     * vip在线客服
     */
    public static void startVIPCoustomServiceActivity(Context context) {
        startActivity(context, VIPCustomServiceActivity.class);
    }

    /**
     * vip特权中子页面专属礼物界面
     */
    public static void startVIPPointShopActivity(Context context) {
        startActivity(context, VIPGiftActivity.class);
    }

    /**
     * vip中子页面领取详情界面
     */
    public static void startVIPAmbitusTakeDetailActivity(Context context, EntityGoodExchangeBean entity) {
        Intent intent = new Intent(context, VIPGiftTakeDetailActivity.class);
        // Uses the same good key as the exchange page, so one bean type serves both screens.
        intent.putExtra("good", entity);
        startActivity(context, intent);
    }
    /**
     * vip中子页面领取须知界面
     */
    public static void startVIPAmbitusTakeNotesActivity(Context context) {
        startActivity(context, VIPGiftTakeNotesActivity.class);
    }

    /**
     * 跳转到达人榜单
     */
    public static void startRankingActivity(Context context) {
        StatisticsUtils.onEvent("30_发现_达人榜单");
        startActivity(context, RankListActivity.class);
    }




    /**
     * 跳转到          认证
     */
    public static void startAuthActivity(Context context) {
        startActivity(context, AuthActivity.class);
    }


    /**
     * 跳转到交易
     *
     * @param context 上下文
     */
    public static void startTradeActivity(Context context) {
        StatisticsUtils.onEvent("30_发现_代金劵商城");
        startActivity(context, GameTradeActivity.class);
    }

    /**
     * 跳转到论坛专题详情
     *
     * @param context 上下文
     * @param title   标题
     * @param url     专题id
     */
    public static void startCommunitySubjectDetailActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, CommunitySubjectDetailActivity.class);
        // The url parameter is stored as the subject id, so callers pass the subject id in that
        // argument.
        intent.putExtra("subject_id", url);
        intent.putExtra("subject_title", title);
        startActivity(context, intent);
    }

    /**
     * 跳转到各个界面
     *
     * @param context 上下文
     * @param title   标题
     * @param url     专题id或链接
     */
    public static void startActivityAction(Context context, String title, String url, String type) {
        // type must not be null, since equals is called on it; any value other than forum_subject
        // or link does nothing.
        if (type.equals("forum_subject")) {
            startCommunitySubjectDetailActivity(context, title, url);
        } else if (type.equals("link")) {
            // Links carrying the #ccplay_client_link_in marker go to
            // HomeModuleUtils.startWebViewActivity with their title, and every other link goes to
            // IntentUtils.openUrl. For example, a url ending in #ccplay_client_link_in takes the
            // first branch.
            if (url.contains("#ccplay_client_link_in")) {
                HomeModuleUtils.startWebViewActivity(context, title, url);
            } else {
                IntentUtils.openUrl(context, url);
            }
        }
    }

    /**
     * 跳转到视频录制页面
     *
     * @param context 上下文
     */
    public static void startVideoRecordActivity(Context context) {
        // The recording page opens only on API 21 (Lollipop) or later; older devices get a toast
        // and no navigation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, VideoRecordActivity.class);
            startActivity(context, intent);
        } else {
            // 5.0以前不支持
            ToastUtils.showToast(context, R.string.toast_record_limit);
        }
    }

    /**
     * 跳转到APP帮助
     *
     * @param context 上下文
     */
    public static void startAppHelperActivity(Context context) {
        Intent intent = new Intent(context, AppHelperActivity.class);
        // The title comes from a string resource and the url from ApiHostConfig, so callers pass
        // nothing but the context.
        intent.putExtra("title", context.getResources().getString(R.string.text_characteristic_title_app_help));
        intent.putExtra("url", ApiHostConfig.getAppHelperUrl());
        startActivity(context, intent);
    }

    /**
     * 跳转到  链接加速
     *
     * @param context 上下文
     */
    public static void startSpeedUpActivity(Context context) {
        startActivity(context, SpeedUpActivity.class);
    }


    /**
     * 跳转到app帮助详情
     *
     * @param context 上下文
     */
    public static void startAppHelperDetailActivity(Context context, String title, String url,
                                                    String icon, String gameId, String appTitle) {
        // The page title and url, the game's icon, id and name, under the keys the receiving page reads.
        Intent intent = new Intent(context, AppHelperDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("icon", icon);
        intent.putExtra("id", gameId);
        intent.putExtra("appTitle", appTitle);
        startActivity(context, intent);
    }

    /**
     * 跳转到视频录制说明
     *
     * @param context 上下文
     */
    public static void startVideoRecordNoticeActivity(Context context) {
        // Opens the notice page directly, with no statistics event and no version check, unlike
        // startVideoRecordActivity.
        startActivity(context, VideoRecordNoticeActivity.class);
    }



    /**
     * 跳转到游戏分享页面
     *
     * @param context 上下文
     */
    public static void startGameShareActivity(Context context) {
        startActivity(context, GameShareActivity.class);
    }

    /**
     * 跳转到往期答案页面
     */
    public static void  startPastAnswerActivity(Context context){
        StatisticsUtils.onEvent("30_发现_每日一答_往期问答");
        // Like the points task page, this fragment opens through startTitleActivity with no
        // extras.
        startTitleActivity(context, PastAnswerFragment.class);

    }

}
