package com.garnorio.market.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.garnorio.market.StandIn;
import com.garnorio.market.StandInTest;
import com.garnorio.market.app.user.MyWalletActivity;
import com.garnorio.market.app.user.wallet.ApplyWithdrawActivity;
import com.garnorio.market.app.user.wallet.MyRechargeCardActivity;
import com.garnorio.market.app.user.wallet.MyWalletOrderInfoActivity;
import com.garnorio.market.app.user.wallet.MyZfbActivity;
import com.garnorio.market.bean.pay.EntityOrderInfoBean;
import com.garnorio.market.bean.pay.EntityRechargeCardTypeBean;
import com.garnorio.market.countdown.PayStatisticsManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.pay.OrderInfoRequest;
import com.garnorio.market.network.protocol.user.wallet.RechargeOrderRequest;
import com.garnorio.market.network.request.order.CreateOrderRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.ModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.itemview.UserItemTextView;
import com.garnorio.market.widget.PricesGridView;
import com.garnorio.market.widget.tags.UserRechargeCardTypeGridView;
import com.garnorio.market.widget.user.ItemInputTextLayout;
import com.yxxinglin.xzid5411.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: home, CC, recharge, order and pay channels, points, coupons, cash, withdrawals, logs. */
@RunWith(RobolectricTestRunner.class)
public class UserWalletTest extends StandInTest {

    private <T extends Activity> T open(String account, Runnable router) throws Exception {
        assertTrue(StandIn.login(app, account, account.replace("player", "secret")));
        return StandIn.open(router);
    }

    private static boolean toast(String text) throws Exception {
        return StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An unpaid recharge order of the caller's, made at the stand-in through the app's request. */
    private EntityOrderInfoBean rechargeOrder(String amount) throws Exception {
        final EntityOrderInfoBean[] order = new EntityOrderInfoBean[1];
        new RechargeOrderRequest(app, amount, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                order[0] = (EntityOrderInfoBean) ((ResponseData) data).data;
            }
        }).execute();
        assertTrue(StandIn.waitFor(() -> order[0] != null));
        return order[0];
    }

    /** The wallet home shows CC coins, points, usable coupons and cash; its rows open their pages. */
    @Test
    public void walletHomeShowsTheUsersFigures() throws Exception {
        MyWalletActivity wallet = open("player12", () -> ModuleUtils.startActivity(app, MyWalletActivity.class));
        assertTrue(StandIn.shows(wallet, "30", "120"));
        assertEquals("2 张", ((UserItemTextView) wallet.findViewById(R.id.activity_user_wallet_item_coupon_count)).getDesc());
        assertEquals("12.50 元", ((UserItemTextView) wallet.findViewById(R.id.activity_user_wallet_item_cash)).getDesc());
        wallet.findViewById(R.id.activity_user_wallet_item_coupon_count).performClick();
        assertEquals("com.garnorio.market.app.user.wallet.MyWalletCouponActivity", shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /** The CC page shows the balance and its change log. */
    @Test
    public void ccPageShowsBalanceAndChangeLog() throws Exception {
        Activity cc = open("player12", () -> UserModuleUtils.startMyWalletCCTotalActivity(app));
        assertTrue(StandIn.shows(cc, "30", "充值", "消费"));
    }

    /** The recharge page lists the stand-in's amounts; a chosen amount makes an unpaid order and opens it. */
    @Test
    public void rechargeMakesAnOrderForTheChosenAmount() throws Exception {
        Activity recharge = open("player2", () -> UserModuleUtils.startMyWalletRechargeCCActivity(app));
        assertTrue(StandIn.shows(recharge, "10", "30", "50", "100", "需支付 10 元"));
        assertTrue(StandIn.click(recharge.getWindow().getDecorView(), "50"));
        assertTrue(StandIn.shows(recharge, "需支付 50 元"));
        recharge.findViewById(R.id.activity_user_wallet_cc_recharge_btn).performClick();
        assertTrue(StandIn.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null));
        Activity order = StandIn.openNext(recharge);
        assertTrue(order instanceof MyWalletOrderInfoActivity);
        assertTrue(StandIn.shows(order, "50", "CC币充值", "支付宝", "微信支付", "充值卡"));
    }

    /** Each channel reaches its stand-in: WeChat is not installed, the card channel opens the card page, CC coins too few ask for a recharge. */
    @Test
    public void orderChannelsReachTheirStandIns() throws Exception {
        login("player2", "secret2");
        EntityOrderInfoBean bean = rechargeOrder("20");
        MyWalletOrderInfoActivity order = StandIn.open(() -> UserModuleUtils.startMyWalletOrderInfoActivity(app, bean));
        View root = order.getWindow().getDecorView();
        assertTrue(StandIn.click(root, "微信支付"));
        assertTrue(toast(app.getString(R.string.toast_wx_not_install)));
        assertTrue(StandIn.click(root, "QQ钱包"));
        assertTrue(toast(app.getString(R.string.toast_cc_pay_qq_nonsupport)));
        assertTrue(StandIn.click(root, "充值卡"));
        assertTrue(StandIn.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null));
        Activity card = StandIn.openNext(order);
        assertTrue(card instanceof MyRechargeCardActivity);
        assertTrue(StandIn.shows(card, "移动充值卡", "联通充值卡"));

        // a coupon order also offers CC coins; with too few the stand-in answers 6032 and the page offers a recharge
        final EntityOrderInfoBean[] couponOrder = new EntityOrderInfoBean[1];
        new CreateOrderRequest(app, "12", "1", new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                couponOrder[0] = (EntityOrderInfoBean) ((ResponseData) data).data;
            }
        }).execute();
        assertTrue(StandIn.waitFor(() -> couponOrder[0] != null));
        MyWalletOrderInfoActivity pay = StandIn.open(() -> UserModuleUtils.startMyWalletOrderInfoActivity(app, couponOrder[0]));
        assertTrue(StandIn.click(pay.getWindow().getDecorView(), "CC币支付"));
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足")));
        assertTrue(StandIn.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值虫币"));
        assertEquals("com.garnorio.market.app.user.wallet.MyWalletRechargeCCActivity",
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Alipay channel: the SDK's pay screen opens and closes, the order stays unpaid and the "going to pay" dialog closes. */
    @Test
    public void alipayShowsItsPayScreenAndEndsUnpaid() throws Exception {
        login("player2", "secret2");
        EntityOrderInfoBean bean = rechargeOrder("30");
        MyWalletOrderInfoActivity order = StandIn.open(() -> UserModuleUtils.startMyWalletOrderInfoActivity(app, bean));
        assertTrue(StandIn.click(order.getWindow().getDecorView(), "支付宝"));
        Activity alipay = StandIn.openNext(order);
        assertTrue(alipay instanceof com.alipay.sdk.app.H5PayActivity && alipay.isFinishing());
        assertTrue(toast(app.getString(R.string.toast_pay_fail)));
        Dialog going = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(going.getWindow().getDecorView()).toString(), StandIn.texts(going.getWindow().getDecorView()).contains("正在前往支付宝支付…"));
        assertTrue(StandIn.waitFor(() -> !going.isShowing()));
    }

    /** The QQ pay page hands the stand-in's pay info to QQ, which is not there: it closes unpaid. */
    @Test
    public void qqPayClosesUnpaid() throws Exception {
        login("player2", "secret2");
        EntityOrderInfoBean bean = rechargeOrder("10");
        final JSONObject[] info = new JSONObject[1];
        new OrderInfoRequest(app, bean.orderId, "qqpay", new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                info[0] = (JSONObject) ((ResponseData) data).data;
            }
        }).execute();
        assertTrue(StandIn.waitFor(() -> info[0] != null));
        final int[] result = new int[1];
        com.garnorio.market.utils.pay.PayInfoCallback listener = code -> result[0] = code;
        PayStatisticsManager.getInstance().addListener(listener);
        try {
            Activity pay = StandIn.open(() -> UserModuleUtils.startQQPayActivity(app, info[0].optString("orderInfo")));
            assertTrue(StandIn.waitFor(pay::isFinishing));
            assertEquals(201, result[0]);
        } finally {
            PayStatisticsManager.getInstance().removeListener(listener);
        }
    }

    /** A recharge card needs its number; a paid-in card is queried at the stand-in and stays unpaid. */
    @Test
    public void rechargeCardIsSubmittedAndStaysUnpaid() throws Exception {
        login("player2", "secret2");
        EntityOrderInfoBean bean = rechargeOrder("30");
        final JSONObject[] info = new JSONObject[1];
        new OrderInfoRequest(app, bean.orderId, "rechargecard", new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                info[0] = (JSONObject) ((ResponseData) data).data;
            }
        }).execute();
        assertTrue(StandIn.waitFor(() -> info[0] != null));
        Activity card = StandIn.open(() -> UserModuleUtils.startMyRechargeCardActivity(app, bean.orderId,
                info[0].optString("orderInfo"), info[0].optInt("times")));
        card.findViewById(R.id.activity_user_recharge_card_btn).performClick();
        assertTrue(toast(app.getString(R.string.toast_recharge_card_no_sn)));
        ((EditText) card.findViewById(R.id.activity_user_recharge_card_no)).setText("1234567890");
        ((EditText) card.findViewById(R.id.activity_user_recharge_card_pwd)).setText("0987654321");
        card.findViewById(R.id.activity_user_recharge_card_btn).performClick();
        assertTrue(toast("支付未完成，订单保持未支付"));
    }

    /** Card types set again on the card page (the data reloaded) replace the shown ones, each type once. */
    @Test
    public void rechargeCardTypesSetAgainReplaceTheShownOnes() throws Exception {
        login("player2", "secret2");
        EntityOrderInfoBean bean = rechargeOrder("20");
        MyWalletOrderInfoActivity order = StandIn.open(() -> UserModuleUtils.startMyWalletOrderInfoActivity(app, bean));
        assertTrue(StandIn.click(order.getWindow().getDecorView(), "充值卡"));
        assertTrue(StandIn.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null));
        Activity card = StandIn.openNext(order);
        JSONArray data = new JSONArray(card.getIntent().getStringExtra("data"));
        List<EntityRechargeCardTypeBean> types = new java.util.ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            types.add(new EntityRechargeCardTypeBean(data.getJSONObject(i)));
        }
        UserRechargeCardTypeGridView grid = card.findViewById(R.id.activity_user_recharge_card_type_gridview);
        grid.setEntitiyRechargeCardValueBean(types);
        assertEquals(java.util.Arrays.asList("移动充值卡", "联通充值卡"), StandIn.texts(grid));
    }

    /** The points page shows the points and their log; the exchange history lists what was exchanged. */
    @Test
    public void pointsShowLogAndExchangeHistory() throws Exception {
        Activity points = open("player12", () -> UserModuleUtils.startMyWalletPointsActivity(app));
        assertTrue(StandIn.shows(points, "120", "每日签到"));
        Activity history = StandIn.open(() -> UserModuleUtils.startMyWalletPointsHisActivity(app));
        assertTrue(StandIn.shows(history, "游戏周边抱枕", "兑换数量: 1"));
        assertTrue(StandIn.texts(history.getWindow().getDecorView()).toString().contains("兑换时间: 2025-01-0"));
    }

    /** The coupon tabs show the usable coupons with the expiring count, and the used ones. */
    @Test
    public void couponTabsShowUsableAndUsedCoupons() throws Exception {
        Activity coupons = open("player12", () -> UserModuleUtils.startMyWalletCouponActivity(app));
        assertTrue(StandIn.shows(coupons, "可使用", "已过期", "1 张即将过期", "满30减5代金券", "满50减10代金券"));
        assertTrue(StandIn.click(coupons.getWindow().getDecorView(), "已过期"));
        assertTrue(StandIn.shows(coupons, "新人5元券"));
    }

    /** The cash page shows the cash, its log, and the withdrawal records on the second tab. */
    @Test
    public void cashPageShowsLogAndWithdrawals() throws Exception {
        Activity cash = open("player12", () -> UserModuleUtils.startMyCashActivity(app));
        assertTrue(StandIn.shows(cash, "12.50 元", "邀请奖励"));
        cash.findViewById(R.id.tab_withdraw).performClick();
        assertTrue(StandIn.shows(cash, "提现", "已到账"));
    }

    /** Apply-withdraw asks for the Alipay account first, then withdraws a chosen amount with the sms code. */
    @Test
    public void applyWithdrawNeedsAccountThenWithdraws() throws Exception {
        ApplyWithdrawActivity apply = startApply("player10", "secret10");
        assertTrue(toast("请先设置支付宝账号"));
        MyZfbActivity zfb = (MyZfbActivity) StandIn.openNext(apply);
        fillZfb(zfb, "ten@example.com", "王十", "10010");

        // back from the account page, a tap on the failed page loads it again
        apply.onRetry();
        assertTrue(StandIn.shows(apply, "可提现金额60.00元", "10", "50", "100"));
        ((EditText) apply.findViewById(R.id.name_et)).setText("王十");
        ((EditText) apply.findViewById(R.id.alipay_account_et)).setText("ten@example.com");
        apply.findViewById(R.id.get_security_btn).performClick();
        assertTrue(toast(app.getString(R.string.toast_send_security_code_success)));
        ((EditText) apply.findViewById(R.id.verification_code_et)).setText(StandIn.smsCode("13800000010"));
        PricesGridView prices = apply.findViewById(R.id.prices_lay);
        assertTrue(StandIn.click(prices, "100"));
        apply.findViewById(R.id.apply_btn).performClick();
        assertTrue(toast("不满100元无法提现哦~快去赚钱吧~"));
        assertTrue(StandIn.click(prices, "50"));
        apply.findViewById(R.id.apply_btn).performClick();
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && StandIn.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提现申请已提交")));
    }

    /** Apply-withdraw with a wrong sms code: it shows the server's message and leaves the filled form up for a retry. */
    @Test
    public void wrongSmsCodeKeepsTheFilledWithdrawForm() throws Exception {
        ApplyWithdrawActivity apply = startApply("player12", "secret12");
        fillZfb((MyZfbActivity) StandIn.openNext(apply), "twelve@example.com", "张十二", "10012");
        assertTrue(StandIn.click(apply.getWindow().getDecorView(), app.getString(R.string.load_fail)));
        assertTrue(StandIn.shows(apply, "可提现金额12.50元"));
        ((EditText) apply.findViewById(R.id.name_et)).setText("张十二");
        ((EditText) apply.findViewById(R.id.alipay_account_et)).setText("twelve@example.com");
        ((EditText) apply.findViewById(R.id.verification_code_et)).setText("000000");
        apply.findViewById(R.id.apply_btn).performClick();
        assertTrue(toast("验证码错误"));
        // the form stays as filled, not covered by the load-fail mask
        List<String> shown = StandIn.texts(apply.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("张十二", "twelve@example.com", "可提现金额12.50元")));
        assertFalse(shown.contains(app.getString(R.string.load_fail)));
    }

    /** Logs the user in and opens apply-withdraw the way its callers do, from another page. */
    private ApplyWithdrawActivity startApply(String account, String password) throws Exception {
        login(account, password);
        Activity from = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        ApplyWithdrawActivity.startApply(from);
        return (ApplyWithdrawActivity) StandIn.openNext(from);
    }

    private static void fillZfb(MyZfbActivity zfb, String account, String name, String qq) throws Exception {
        assertTrue(StandIn.waitFor(() -> zfb.findViewById(R.id.activity_user_zfb_commit).isShown()));
        zfb.findViewById(R.id.activity_user_zfb_commit).performClick();
        assertTrue(toast(zfb.getString(R.string.toast_aliPay_account_error)));
        ((ItemInputTextLayout) zfb.findViewById(R.id.activity_user_zfb_account_layout)).setValue(account);
        ((ItemInputTextLayout) zfb.findViewById(R.id.activity_user_zfb_name_layout)).setValue(name);
        ((ItemInputTextLayout) zfb.findViewById(R.id.activity_user_zfb_qq_layout)).setValue(qq);
        zfb.findViewById(R.id.activity_user_zfb_commit).performClick();
        assertTrue(StandIn.waitFor(zfb::isFinishing));
    }

    /** The pocket-money withdraw asks for the Alipay account, then takes 50–500 and withdraws it. */
    @Test
    public void pocketMoneyWithdrawAfterSettingTheAccount() throws Exception {
        Activity withdraw = open("player11", () -> UserModuleUtils.startMyWalletBalanceWithdrawActivity(app));
        assertTrue(toast("请先设置支付宝账号"));
        MyZfbActivity zfb = (MyZfbActivity) StandIn.openNext(withdraw);
        fillZfb(zfb, "eleven@example.com", "李十一", "10011");
        assertTrue(StandIn.shows(withdraw, "eleven@example.com", "李十一", "10011"));
        ItemInputTextLayout amount = withdraw.findViewById(R.id.activity_user_wallet_balance_withdraw_charge_layout);
        amount.setValue("30");
        withdraw.findViewById(R.id.activity_user_wallet_balance_withdraw_commit).performClick();
        assertTrue(toast(app.getString(R.string.toast_input_num_large)));
        amount.setValue("60");
        withdraw.findViewById(R.id.activity_user_wallet_balance_withdraw_commit).performClick();
        assertTrue(toast("提现申请已提交"));
        assertTrue(withdraw.isFinishing());
    }

    /** Pocket money goes to CC coins with the sms code; without a phone the page asks to bind one. */
    @Test
    public void pocketMoneyToCcCoins() throws Exception {
        Activity none = open("player6", () -> UserModuleUtils.startMyWalletBalanceRechargeToCCActivity(app));
        // the page asks 500 ms after the stand-in's 1204
        assertTrue(StandIn.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShadowDialog.getLatestDialog() != null && StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(app.getString(R.string.dlg_notice_bind_phone));
        }));
        UserSessionManager.getInstance().logout();

        Activity toCc = open("player11", () -> UserModuleUtils.startMyWalletBalanceRechargeToCCActivity(app));
        assertTrue(StandIn.shows(toCc, "13800000011"));
        ((ItemInputTextLayout) toCc.findViewById(R.id.activity_user_balance_recharge_cc_num_layout)).setValue("20");
        toCc.findViewById(R.id.activity_user_balance_recharge_cc_get_security).performClick();
        assertTrue(toast(app.getString(R.string.toast_send_security_code_success)));
        ((EditText) toCc.findViewById(R.id.activity_user_balance_recharge_cc_security_code)).setText(StandIn.smsCode("13800000011"));
        toCc.findViewById(R.id.activity_user_balance_recharge_cc_btn).performClick();
        assertTrue(toast("转入成功"));
        MyWalletActivity wallet = StandIn.open(() -> ModuleUtils.startActivity(app, MyWalletActivity.class));
        assertTrue(StandIn.shows(wallet, "20"));
    }

    /** The account detail page lists the consume record with amounts of money. */
    @Test
    public void consumeRecordListsSpending() throws Exception {
        Activity log = open("player12", () -> UserModuleUtils.startMyWalletChangeLogActivity(app));
        assertTrue(StandIn.shows(log, "购买代金券", "游戏充值"));
        List<String> shown = StandIn.texts(log.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.toString().contains("6.00"));
    }
}
