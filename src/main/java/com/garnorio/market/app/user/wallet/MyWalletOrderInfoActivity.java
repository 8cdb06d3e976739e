/*
 * Shows a pending payment order passed in with the launching intent and lets the user pay it
 * through one of the order's channels. Tapping a channel row calls payOrder, which reuses the
 * response cached for that channel in orderInfoCache or fetches one with OrderInfoRequest.
 * payByChannel then starts the payment screen that matches the channel type, or, for "ccplaypay",
 * a confirmation dialog that calls back onPayConfirmed. Returned results arrive through
 * onActivityResult or onNewIntent and meet in onPayResult, which turns a numeric status into a
 * toast and, on 200, refreshes orders and closes the screen. payType records which channel is in
 * progress, so a returning result is parsed the right way.
 */
package com.garnorio.market.app.user.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.widget.CustomGridLayout;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.pay.PayOrderBean;
import com.garnorio.market.bean.pay.EntityOrderInfoBean;
import com.garnorio.market.bean.pay.EntityRechargeChannelBean;
import com.garnorio.market.dialog.CcPayCheckDialog;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.pay.CcPayRequest;
import com.garnorio.market.network.protocol.pay.OrderInfoRequest;
import com.garnorio.market.observer.OrderRefreshManager;
import com.garnorio.market.countdown.PayStatisticsManager;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.pay.PayInfoCallback;
import com.garnorio.market.utils.pay.PaySignUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.QqManager;
import com.garnorio.market.utils.user.WechatApiManager;
import com.yxxinglin.xzid5411.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletOrderInfoActivity extends BaseActionbarActivity implements CcPayCheckDialog.OnPayCheckListener,
        PayInfoCallback {

    protected TextView priceView;
    protected TextView nameView;
    protected TextView numView;
    protected CustomGridLayout channelLayout;
    protected TextView serviceView;
    protected TextView noticeView;

    /**
     * 0 for channels whose result needs no parsing here, 2 for "unionpay" and 1 for "qqpay";
     * onActivityResult and onNewIntent branch on it.
     */
    protected int payType;

    /**
     * Read from the intent extra "data" in initData; later steps take orderId and hasCoupon from
     * it.
     */
    private EntityOrderInfoBean orderInfoBean;

    /**
     * Maps a channel type string to the order payload the server returned for it, so each channel
     * is fetched at most once per screen.
     */
    protected Map<String, JSONObject> orderInfoCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_order_info;
    }

    @Override
    protected void initLayout() {
        priceView = (TextView) findViewById(R.id.activity_user_order_info_price);
        nameView = (TextView) findViewById(R.id.activity_user_order_info_name);
        numView = (TextView) findViewById(R.id.activity_user_order_info_num);
        channelLayout = (CustomGridLayout) findViewById(R.id.activity_user_order_info_channel_list);
        noticeView = (TextView) findViewById(R.id.activity_user_order_info_notice);
        serviceView = (TextView) findViewById(R.id.activity_user_order_info_service);
        noticeView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.text_wallet_order_info));
        // The extra must hold an EntityOrderInfoBean with serviceInfo set, because the fields
        // below are read with no null checks.
        orderInfoBean = (EntityOrderInfoBean) getIntent().getSerializableExtra("data");
        priceView.setText(orderInfoBean.price);
        nameView.setText(orderInfoBean.name);
        numView.setText(orderInfoBean.num);
        addChannelViews(orderInfoBean.orderId, orderInfoBean.channelList);

        // 客服信息
        StringBuffer buffer = new StringBuffer();
		buffer.append(orderInfoBean.serviceInfo.title)
				.append("\n")
				.append(orderInfoBean.serviceInfo.qq)
				.append("\n")
				.append(orderInfoBean.serviceInfo.phone);
        serviceView.setText(buffer);

        orderInfoCache = new HashMap<>();
        // This registration is undone in onDestroy.
        PayStatisticsManager.getInstance().addListener(this);
    }

    /**
     * 添加支付方式
     *
     * @param orderId
     * @param list
     */
    private void addChannelViews(final String orderId, final List<EntityRechargeChannelBean> list) {
        // Inflates one row per channel, in list order; each row's listener captures its own
        // channel and the shared orderId.
        for (final EntityRechargeChannelBean channel : list) {
            View view = ViewUtils.inflate(activity, R.layout.activity_user_order_info_channel_item);
            ImageView iconView = (ImageView) view.findViewById(R.id.activity_user_order_info_channel_item_icon);
            TextView nameView = (TextView) view.findViewById(R.id.activity_user_order_info_channel_item_name);
            ImageDisplayHelper.displayImage(channel.icon, iconView, ImageDisplayHelper.createPlaceholderOptions());
            nameView.setText(channel.name);
            // 点击支付
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean goAhead = true;
                    // 判断qq支付兼容性
                    if ("qqpay".equals(channel.type)) {
                        if (!QqManager.getInstance().isPaySupported()) {
                            goAhead = false;
                        }
                    } else if ("weixinpay".equals(channel.type)) {
                        if (!WechatApiManager.getInstance().isWxReady()) {
                            goAhead = false;
                        }
                    }
                    if (goAhead) {
                        payOrder(orderId, channel.type);
                    }
                }
            });
            channelLayout.addView(view);
        }
    }

    /**
     * 请求订单信息
     *
     * @param orderId
     * @param channel
     */
    protected void requestOrderInfo(final String orderId, final String channel) {
        OrderInfoRequest orderInfoRequest = new OrderInfoRequest(activity, orderId, channel, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                ResponseData responseData = (ResponseData) data;
                JSONObject object = (JSONObject) responseData.data;
                // 只要获取到就缓存起来
                orderInfoCache.put(channel, object);
                payByChannel(object, channel);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // Error code 6032 opens the balance dialog instead of a toast; either way the
                // loading dialog is closed here, because payByChannel never runs on this path.
                if (errorCode == 6032) {
                    showBalanceNotEnough(errorMessage);
                } else {
                    ToastUtils.showToast(activity, errorMessage);
                }
                hideLoadingDialog();
            }
        });
        orderInfoRequest.execute();
    }

    /**
     * 开始支付订单
     *
     * @param orderId
     * @param channel
     */
    private void payOrder(String orderId, String channel) {
        // A cache miss shows the loading dialog and requests the order; a hit dispatches at once,
        // e.g. a second tap on "alipay" reuses the stored object without a request.
        JSONObject jsonObject = orderInfoCache.get(channel);
        if (jsonObject == null) {
            showLoadingDialog(getResources().getString(R.string.dlg_get_order_info));
            requestOrderInfo(orderId, channel);
        } else {
            payByChannel(jsonObject, channel);
        }
    }

    /**
     * 针对不同的渠道，分别执行支付
     */
    protected void payByChannel(JSONObject jsonObject, String channel) {
        // Reset first so that an earlier union or QQ attempt does not decide how this attempt's
        // result is parsed.
        payType = 0;
        try {
            // Every channel needs both "orderInfo" and "times"; if either key is missing, the
            // catch below only closes the loading dialog, with no message.
            String orderInfoStr = jsonObject.getString("orderInfo");
            int times = jsonObject.getInt("times");

            // 支付宝
            if ("alipay".equals(channel)) {
                // For alipay the loading dialog stays up while the payment screen runs; onResume
                // hides it when this activity comes back.
                showLoadingDialog(getString(R.string.dlg_go_to_pay, "支付宝"));
                startAliPay(orderInfoStr);
            }
            // 微信
            else if ("weixinpay".equals(channel)) {
                showLoadingDialog(getString(R.string.dlg_go_to_pay, "微信"));
                payByWeixin(orderInfoStr);
            }
            // 银联
            else if ("unionpay".equals(channel)) {
                // Set before dispatch so the returning activity result is read as a union pay
                // result.
                payType = 2;
                showLoadingDialog(getString(R.string.dlg_go_to_pay, "银联"));
                onPayInfoReceived(orderInfoStr);
            }
            // qq
            else if ("qqpay".equals(channel)) {
                payType = 1;
                showLoadingDialog(getString(R.string.dlg_go_to_pay, "QQ"));
                payByQQ(orderInfoStr);
            }

            else if ("rechargecard".equals(channel)) {
                // Opens the recharge card screen with the order id, the payload string and the
                // times value; no loading dialog was shown for this branch.
                UserModuleUtils.startMyRechargeCardActivity(activity, orderInfoBean.orderId, orderInfoStr, times);
            }
            else if ("ccplaypay".equals(channel)) {
                // CC pay is confirmed through a dialog, and confirming calls onPayConfirmed.
                PayOrderBean ccPayBean = new PayOrderBean(jsonObject);
                DialogManager.getInstance().showPayDialog(activity, ccPayBean, this);
                hideLoadingDialog();
            } else {
                // An unrecognised channel type just closes the dialog.
                hideLoadingDialog();
            }
        } catch (Exception e) {
            hideLoadingDialog();
        }
    }

    /**
     * 调起支付宝支付
     *
     * @param orderInfoStr
     */
    private void startAliPay(String orderInfoStr) {
        UserModuleUtils.startAliPayOrderActivity(activity, orderInfoStr);
    }

    /**
     * 调起微信支付
     *
     * @param orderInfoStr
     */
    private void payByWeixin(String orderInfoStr) {
        try {
            // orderInfoStr must itself be JSON with the seven keys below. A true result from
            // payWithWechat leaves the loading dialog up while WeChat runs; a missing key or a
            // false result falls through and hides it.
            JSONObject jsonObject = new JSONObject(orderInfoStr);
            String appId = jsonObject.getString("appid");
            String partnerId = jsonObject.getString("partnerid");
            String prepayId = jsonObject.getString("prepayid");
            String packageValue = jsonObject.getString("package");
            String nonceStr = jsonObject.getString("noncestr");
            String timestamp = jsonObject.getString("timestamp");
            String sign = jsonObject.getString("sign");

            boolean isSuccess = WechatApiManager.getInstance().payWithWechat(appId, partnerId, prepayId, packageValue, nonceStr, timestamp, sign
            );
            if (isSuccess) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideLoadingDialog();
    }

    /**
     * 调起qq支付
     *
     * @param orderInfoStr
     */
    private void payByQQ(String orderInfoStr) {
        // The loading dialog is hidden right after launching; the result comes back later through
        // onActivityResult or onNewIntent while payType is 1.
        UserModuleUtils.startQQPayActivity(activity, orderInfoStr);
        hideLoadingDialog();
    }

    public void onPayInfoReceived(String json) {

    }

    @Override
    public void onPayConfirmed() {
        // Runs after the CC pay confirmation dialog is accepted and pays the intent's orderId.
        // Success reports 200 through onPayResult, failure only shows a toast, and onFinish hides
        // the loading dialog in both cases.
        showLoadingDialog(getString(R.string.dlg_go_to_ccpay));
        CcPayRequest request = new CcPayRequest(activity, orderInfoBean.orderId, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                onPayResult(200);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                ToastUtils.showToast(activity, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingDialog();
            }

        });
        request.execute();
    }

    /**
     * 余额不足
     * @param message
     */
    protected void showBalanceNotEnough(String message) {
        // The close button, labelled as "other method", just dismisses the dialog; the confirm
        // button dismisses every dialog and opens CC coin recharge.
        NoticeDialog dialog = new NoticeDialog(activity).setTitle("余额不足")
                .setNotice(message).setCloseText("其他方式").
                        setSureText("充值虫币").setSureListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogManager.getInstance().dismissAll(activity);
                        UserModuleUtils.startMyWalletRechargeCCActivity(activity);
                    }
                });
        DialogManager.getInstance().showDialog(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_user_order_info_notice:
                // The notice link opens a web view of the order notice URL, using the third notice
                // string as its title.
                HomeModuleUtils.startWebViewActivity(activity, getString(R.string
                        .text_wallet_order_notice_3), ApiHostConfig.getOrderNoticeUrl());
                break;
        }
    }

    @Override
    public void onPayResult(final int resultCode) {
        // Posted to the UI thread so callers off the main thread can report. Only 200 finishes the
        // screen, after choosing the coupon or plain success text from hasCoupon and notifying
        // OrderRefreshManager. Codes 201, 203 and 204 each have their own toast, and anything
        // else, such as 202, shows "unknown".
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hideLoadingDialog();
                int messageId;
                switch (resultCode) {
                    case 200:
                        if(orderInfoBean.hasCoupon){
                            messageId = R.string.toast_pay_success_coupon;
                        }else {
                            messageId = R.string.toast_pay_success;
                        }
                        //支付成功
                        OrderRefreshManager.getInstance().notifyRefresh();
                        finish();
                        break;
                    case 201:
                        messageId = R.string.toast_pay_fail;
                        break;
                    case 204:
                        messageId = R.string.toast_pay_wait;
                        break;
                    case 203:
                        messageId = R.string.toast_pay_cancel;
                        break;
                    default:
                        messageId = R.string.toast_pay_unknown;
                        break;
                }
                ToastUtils.showToast(activity, messageId);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1000, RESULT_OK reads the "code" extra (202, which is unknown, when
        // absent); any other result code counts as cancel, 203.
        if (requestCode == 1000) {
            // 如果从bundle里面取不到值,则为未知原因
            if (resultCode == RESULT_OK) {
                int code = data.getIntExtra("code", 202);
                onPayResult(code);
            } else {
                onPayResult(203);
            }
        } else {
            if (2 == payType) { // 银联
                if (data == null) {
                    return;
                }
                // "success" becomes 200 only if result_data carries "sign" and "data" that
                // PaySignUtils.verify accepts, and otherwise stays 202. "fail" maps to 201,
                // "cancel" to 203, and any other string stays 202.
                String str = data.getExtras().getString("pay_result");
                int resultCodeSDK = 202;
                if (str.equalsIgnoreCase("success")) {
                    // 对结果数据验签
                    if (data.hasExtra("result_data")) {
                        String result = data.getExtras().getString("result_data");
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            String sign = resultJson.getString("sign");
                            String dataOrg = resultJson.getString("data");
                            boolean ret = PaySignUtils.verify(dataOrg, sign, "00");
                            if (ret) {
                                // 验签成功，显示支付结果
                                resultCodeSDK = 200;
                            }
                        } catch (JSONException e) {
                        }
                    } else {
                        // 未收到签名信息，结果未知
                        resultCodeSDK = 202;
                    }
                } else if (str.equalsIgnoreCase("fail")) {
                    resultCodeSDK = 201;
                } else if (str.equalsIgnoreCase("cancel")) {
                    resultCodeSDK = 203;
                }
                onPayResult(resultCodeSDK);
            } else if (1 == payType) { // qq支付
                if (data == null) {
                    return;
                }
                // The QQ response is handed to QqManager; onPayResult is not called from here.
                QqManager.getInstance().handlePayResponse(data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog left open when the user returns from an external payment app.
        hideLoadingDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A QQ pay response can also come back as a new intent to this activity, so it is handled
        // the same way as in onActivityResult.
        if (1 == payType) { // qq支付
            if (intent == null) {
                return;
            }
            QqManager.getInstance().handlePayResponse(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayStatisticsManager.getInstance().removeListener(this);
    }
}
