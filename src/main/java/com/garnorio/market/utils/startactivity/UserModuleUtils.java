package com.garnorio.market.utils.startactivity;

import com.alipay.sdk.app.PayTask;
import com.garnorio.market.countdown.PayStatisticsManager;
import com.garnorio.market.app.user.wallet.ApplyWithdrawActivity;
import com.garnorio.market.app.user.wallet.MyCashActivity;
import com.garnorio.market.app.user.wallet.MyRechargeCardActivity;
import com.garnorio.market.app.user.wallet.MyWalletBalanceRechargeToCCActivity;
import com.garnorio.market.app.user.wallet.MyWalletBalanceWithdrawActivity;
import com.garnorio.market.app.user.wallet.MyWalletCCTotalActivity;
import com.garnorio.market.app.user.wallet.MyWalletChangeLogActivity;
import com.garnorio.market.app.user.wallet.MyWalletCouponActivity;
import com.garnorio.market.app.user.wallet.MyWalletOrderInfoActivity;
import com.garnorio.market.app.user.wallet.MyWalletPointsActivity;
import com.garnorio.market.app.user.wallet.MyWalletPointsHisActivity;
import com.garnorio.market.app.user.wallet.MyWalletRechargeCCActivity;
import com.garnorio.market.app.user.wallet.MyZfbActivity;
import com.garnorio.market.app.user.wallet.QQPayActivity;
import com.garnorio.market.bean.pay.EntityOrderInfoBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.garnorio.market.app.clear.UserClearActivity;
import com.garnorio.market.app.login.LoginActivity;
import com.garnorio.market.app.login.RegisterActivity;
import com.garnorio.market.app.login.ResetPasswordActivity;
import com.garnorio.market.app.manage.AppDownloadActivity;
import com.garnorio.market.app.manage.AppUninstallActivity;
import com.garnorio.market.app.manage.AppUpdateActivity;
import com.garnorio.market.app.manage.AppUpdateIgnoreActivity;
import com.garnorio.market.app.settings.AppNoticeRootActivity;
import com.garnorio.market.app.user.BulletInActivity;
import com.garnorio.market.utils.user.share.WeiboShareHelper;
import com.garnorio.market.app.user.CancelAccountActivity;
import com.garnorio.market.app.user.MyAddrActivity;
import com.garnorio.market.app.user.MyAttentionActivity;
import com.garnorio.market.app.user.MyFansActivity;
import com.garnorio.market.app.user.MyGameSubscribeActivity;
import com.garnorio.market.app.user.MyGiftActivity;
import com.garnorio.market.app.user.MyHistoryActivity;
import com.garnorio.market.app.user.MyInfoActivity;
import com.garnorio.market.app.user.MyMsgActivity;
import com.garnorio.market.app.user.MyPostActivity;
import com.garnorio.market.app.user.OneSubjectActivity;
import com.garnorio.market.app.user.MyScreenshotActivity;
import com.garnorio.market.app.user.MyScreenshotDetailActivity;
import com.garnorio.market.app.user.MyVideoActivity;
import com.garnorio.market.app.user.MyZoneActivity;
import com.garnorio.market.app.user.UserMarkAppActivity;

import java.util.Map;

/**
 * 有关用户模块的跳转在此类实现
 */
public class UserModuleUtils extends ModuleUtils {

    /**
     * 登录
     *
     * @param toast 登录页显示的提示，可为空
     * @param later 是否稍后登录（登录页延迟关闭）
     */
    public static void startLoginActivity(Context context, String toast, boolean later) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("toast", toast);
        intent.putExtra("later", later);
        startActivity(context, intent);
    }

    public static void startRegisterActivity(Context context, boolean later) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("later", later);
        startActivity(context, intent);
    }

    public static void startResetPasswordActivity(Context context) {
        startActivity(context, ResetPasswordActivity.class);
    }

    public static void startMyInfoActivity(Context context) {
        startActivity(context, MyInfoActivity.class);
    }

    /**
     * 个人信息页并等待结果
     *
     * @param type 页面类型，如 "bind_phone"
     */
    public static void startMyInfoActivity(Activity activity, int requestCode, String type) {
        Intent intent = new Intent(activity, MyInfoActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(activity, intent, requestCode);
    }

    /**
     * 个人信息页，不等待结果
     */
    public static void startMyInfoActivityMoResult(Context context) {
        startMyInfoActivity(context);
    }

    public static void startCancelAccountActivity(Context context) {
        startActivity(context, CancelAccountActivity.class);
    }

    public static void startMyAddrActivity(Context context, String title) {
        Intent intent = new Intent(context, MyAddrActivity.class);
        intent.putExtra("title", title);
        startActivity(context, intent);
    }

    public static void startMyAttentionActivity(Context context, String userId) {
        Intent intent = new Intent(context, MyAttentionActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(context, intent);
    }

    public static void startMyFansActivity(Context context, String userId) {
        Intent intent = new Intent(context, MyFansActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(context, intent);
    }

    public static void startMyZoneActivity(Context context, String userId) {
        Intent intent = new Intent(context, MyZoneActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(context, intent);
    }

    /**
     * 某用户收藏的游戏
     */
    public static void startUserMarkAppActivity(Context context, String userId) {
        Intent intent = new Intent(context, UserMarkAppActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(context, intent);
    }

    /**
     * 我的礼包，打开在第 tab 个标签（0 已领取，1 兑换码，2 已预约）
     */
    public static void startMyGiftActivity(Context context, int tab) {
        Intent intent = new Intent(context, MyGiftActivity.class);
        intent.putExtra("position", tab);
        startActivity(context, intent);
    }

    public static void startMyGameSubscribeActivity(Context context) {
        startActivity(context, MyGameSubscribeActivity.class);
    }

    public static void startMyHistoryActivity(Context context) {
        startActivity(context, MyHistoryActivity.class);
    }

    /**
     * 消息中心
     *
     * @param firstTab 一级标签
     * @param childTab 二级标签
     */
    public static void startMyMsgActivity(Context context, int firstTab, int childTab) {
        Intent intent = new Intent(context, MyMsgActivity.class);
        intent.putExtra("first_tab", firstTab);
        intent.putExtra("childe_tab", childTab);
        startActivity(context, intent);
    }

    public static void startMyMsgActivity(Context context, int firstTab) {
        startMyMsgActivity(context, firstTab, 0);
    }

    /**
     * 我的帖子；页面自带标签，标签参数不使用
     */
    public static void startMyPostActivity(Context context, int tab) {
        startActivity(context, MyPostActivity.class);
    }

    /**
     * 一个话题下的帖子
     */
    public static void startOneSubjectActivity(Context context, String topicId) {
        Intent intent = new Intent(context, OneSubjectActivity.class);
        intent.putExtra("topic_id", topicId);
        startActivity(context, intent);
    }

    public static void startMyScreenshotActivity(Context context) {
        startActivity(context, MyScreenshotActivity.class);
    }

    public static void startMyScreenshotDetailActivity(Context context, String url) {
        Intent intent = new Intent(context, MyScreenshotDetailActivity.class);
        intent.putExtra("url", Uri.encode(url));
        startActivity(context, intent);
    }

    public static void startMyVideoActivity(Context context) {
        startActivity(context, MyVideoActivity.class);
    }

    public static void startUserClearActivity(Context context) {
        startActivity(context, UserClearActivity.class);
    }

    public static void startBulletInActivity(Context context) {
        startActivity(context, BulletInActivity.class);
    }

    public static void startAppDownloadActivity(Context context) {
        startActivity(context, AppDownloadActivity.class);
    }

    public static void startAppUninstallActivity(Context context) {
        startActivity(context, AppUninstallActivity.class);
    }

    public static void startAppUpdateActivity(Context context) {
        startActivity(context, AppUpdateActivity.class);
    }

    public static void startAppUpdateIgnoreActivity(Context context) {
        startActivity(context, AppUpdateIgnoreActivity.class);
    }

    /**
     * 需要root权限安装时的提示页
     */
    public static void startAppNoticeRootActivity(Context context, String appName) {
        Intent intent = new Intent(context, AppNoticeRootActivity.class);
        intent.putExtra("name", appName);
        startActivity(context, intent);
    }

    // ---------- 钱包 ----------

    public static void startMyWalletCCTotalActivity(Context context) {
        startActivity(context, MyWalletCCTotalActivity.class);
    }

    public static void startMyWalletChangeLogActivity(Context context) {
        startActivity(context, MyWalletChangeLogActivity.class);
    }

    public static void startMyWalletCouponActivity(Context context) {
        startActivity(context, MyWalletCouponActivity.class);
    }

    public static void startMyWalletPointsActivity(Context context) {
        startActivity(context, MyWalletPointsActivity.class);
    }

    public static void startMyWalletPointsHisActivity(Context context) {
        startActivity(context, MyWalletPointsHisActivity.class);
    }

    public static void startMyWalletRechargeCCActivity(Context context) {
        startActivity(context, MyWalletRechargeCCActivity.class);
    }

    public static void startMyCashActivity(Context context) {
        startActivity(context, MyCashActivity.class);
    }

    public static void startApplyWithdrawActivity(Context context) {
        startActivity(context, ApplyWithdrawActivity.class);
    }

    /**
     * 零花钱提现到支付宝
     */
    public static void startMyWalletBalanceWithdrawActivity(Context context) {
        startActivity(context, MyWalletBalanceWithdrawActivity.class);
    }

    /**
     * 零花钱充值为平台币
     */
    public static void startMyWalletBalanceRechargeToCCActivity(Context context) {
        startActivity(context, MyWalletBalanceRechargeToCCActivity.class);
    }

    /**
     * 支付宝账号
     *
     * @param reloading 是否重新加载账号信息
     */
    public static void startMyZfbActivity(Context context, boolean reloading) {
        Intent intent = new Intent(context, MyZfbActivity.class);
        intent.putExtra("reloading", reloading);
        startActivity(context, intent);
    }

    /**
     * 订单支付页
     */
    public static void startMyWalletOrderInfoActivity(Context context, EntityOrderInfoBean orderInfoBean) {
        Intent intent = new Intent(context, MyWalletOrderInfoActivity.class);
        intent.putExtra("data", orderInfoBean);
        startActivity(context, intent);
    }

    /**
     * 充值卡支付
     *
     * @param orderId   订单号
     * @param orderInfo 订单内容
     * @param times     已请求次数
     */
    public static void startMyRechargeCardActivity(Context context, String orderId, String orderInfo, int times) {
        Intent intent = new Intent(context, MyRechargeCardActivity.class);
        intent.putExtra("tn", orderId);
        intent.putExtra("data", orderInfo);
        intent.putExtra("request_times", times);
        startActivity(context, intent);
    }

    /**
     * QQ钱包支付
     */
    public static void startQQPayActivity(Context context, String payInfo) {
        Intent intent = new Intent(context, QQPayActivity.class);
        intent.putExtra("pay_info", payInfo);
        startActivity(context, intent);
    }

    /**
     * 支付宝支付：SDK 的 payV2 打开支付宝的支付页并等它结束，要在工作线程里调用；结果交给订单页面
     */
    public static void startAliPayOrderActivity(final Context context, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask((Activity) context).payV2(orderInfo, true);
                PayStatisticsManager.getInstance().onPayResult("9000".equals(result.get("resultStatus")) ? 200 : 201);
            }
        }).start();
    }

    /**
     * 分享到微博
     *
     * @param imagePath 图片文件，可为空
     */
    public static void startWeiboShareActivity(Context context, String title, String content, String url, String imagePath) {
        if (context instanceof Activity) {
            WeiboShareHelper.getInstance().shareText((Activity) context, title, content, url, imagePath);
        }
    }
}
