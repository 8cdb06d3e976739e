/*
 * Wraps the Tencent QQ SDK in a process-wide singleton. init must run once with the Application
 * before the other methods, because it stores the context and creates the Tencent object that
 * login, logout and the OpenApiFactory calls use. A login starts with loginByQq, and when the
 * result Intent comes back handleLoginResult reads it; the token and openid given to LoginCallback
 * can then be sent to the server by protocolLoginByQq. Payment is checked with isPaySupported and
 * started by payByQq, and handlePayResponse passes its outcome to PayStatisticsManager as 200 or
 * 201.
 */
package com.garnorio.market.utils.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garnorio.common.LogUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.ProtocolQqLogin;
import com.garnorio.market.countdown.PayStatisticsManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.user.share.ShareListener;
import com.garnorio.market.dialog.DialogManager;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yxxinglin.xzid5411.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录相关管理类
 */
public class QqManager {
    private static final String TAG = "com.garnorio.market.utils.user.b";

    /**
     * The same id is used for Tencent.createInstance, the pay callback scheme and each
     * OpenApiFactory lookup, so changing it changes all three.
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * 应用上下文
     */
    private Context context;
    /**
     * 单例
     */
    private static QqManager instance;
    /**
     * 用于分享和登录
     */
    private Tencent tencent;

    private QqManager() {
    }

    /**
     * 获取单例
     */
    public static QqManager getInstance() {
        // The null check and the creation share one synchronized block, so simultaneous first
        // calls still create only one instance.
        synchronized (QqManager.class) {
            if (instance == null) {
                instance = new QqManager();
            }
        }
        return instance;
    }

    public void init(Application context) {
        // Holding the Application rather than an Activity gives the singleton a context that lasts
        // as long as the process.
        this.context = context;
        tencent = Tencent.createInstance(QQ_APP_ID, context);
    }

    /**
     * 登录QQ
     *
     * @param callback 事件回调
     */
    public void loginByQq(final Activity activity, final LoginCallback callback) {
        LogUtils.log(TAG, "login:");
        // "all" is the requested permission scope. On completion the token and openid are read
        // from the Tencent object, not from the onComplete argument. Each branch checks callback
        // for null, so passing null starts the login without reporting back.
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onError(UiError arg0) {
                LogUtils.log(TAG, "onError:");
                if (callback != null) {
                    callback.onLoginFail();
                }
            }

            @Override
            public void onComplete(Object o) {
                LogUtils.log(TAG, "onComplete:");
                LogUtils.log(TAG, "mTencent:" + tencent.getOpenId());
                if (callback != null) {
                    callback.onLoginSuccess(tencent.getQQToken().getAccessToken(), tencent.getOpenId());
                }
            }

            @Override
            public void onCancel() {
                LogUtils.log(TAG, "onCancel:");
                if (callback != null) {
                    callback.onLoginCancel();
                }
            }
        });
    }

    /**
     * 处理登录返回
     */
    public void handleLoginResult(Intent data, final LoginCallback callback) {
        // Tencent.handleResultData parses the returned Intent and calls this listener with the
        // outcome.
        Tencent.handleResultData(data, new IUiListener() {

            @Override
            public void onError(UiError arg0) {
                LogUtils.log(TAG, "onError:");
                if (callback != null) {
                    callback.onLoginFail();
                }
            }

            @Override
            public void onComplete(Object o) {
                // Here the token and openid come from the openid and access_token keys of the JSON
                // result; a result that is not a JSONObject is reported as a failure.
                if (o instanceof JSONObject) {
                    JSONObject jsonObject = ((JSONObject) o);
                    String openId = null;
                    try {
                        openId = jsonObject.getString("openid");
                        String token = jsonObject.getString("access_token");
                        if (callback != null) {
                            callback.onLoginSuccess(token, openId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (callback != null) {
                        callback.onLoginFail();
                    }
                }
            }

            @Override
            public void onCancel() {
                LogUtils.log(TAG, "onCancel:");
                if (callback != null) {
                    callback.onLoginCancel();
                }
            }
        });
    }

    /**
     * 协议调用qq登录接口
     */
    public void protocolLoginByQq(final BaseActivity activity, String openId, String token) {
        // Sends the openid and token to the server; the request starts when execute() is called.
        new ProtocolQqLogin(context, openId, token, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                LogUtils.log(TAG, "protocolLoginByQQ");
                // The reply can arrive after the screen has closed, so the toast and finish are
                // skipped when the activity is null or finishing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                LogUtils.log(TAG, "protocolLoginByQQ");
                ToastUtils.showToast(context, R.string.toast_login_success);

                activity.finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Unlike the two callbacks above, this one has no finishing check before
                // dismissing the message dialog.
                DialogManager.getInstance().dismissMessageDialog(activity);
            }
        }).execute();
    }


    /**
     * 调用手q支付
     *
     * @param appid          必填，应用到openapi的appid
     * @param serialNumber   必填，业务流水号，由开发者自行定义，最大长度不超过32个字符。
     * @param pubAcc         没有授权时必填，公众帐号id，手Q支付团队为开发者生成的唯一ID。
     * @param pubAccHint     拉起支付页后，在用户输入密码框下方的醒目文字提示。
     * @param tokenId        必填，支付token_id，由手Q支付后台接口生成
     * @param nonce          必填，随机串，防重发，长度不能大于32位。
     * @param timeStamp      必填，时间戳。second
     * @param bargainorId    必填，生成token_id时提供的bargainor_id
     * @param sig            必填，签名串
     * @param sigType        签名算法
     * @return 是否成功调起支付
     */
    public boolean payByQq(Activity activity, String appid, String serialNumber, String pubAcc,
                           String pubAccHint, String nonce, long timeStamp, String tokenId, String bargainorId,
                           String sig, String sigType
    ) {
        PayApi api = new PayApi();

        api.appId = appid;
        // The scheme is qqPay followed by the app id; with an id of 123 it would be qqPay123.
        api.callbackScheme = "qqPay" + QQ_APP_ID;
        api.tokenId = tokenId;
        api.serialNumber = serialNumber;
        api.pubAcc = pubAcc;
        api.pubAccHint = pubAccHint;
        api.nonce = nonce;
        api.timeStamp = timeStamp;
        api.bargainorId = bargainorId;
        api.sig = sig;
        api.sigType = sigType;
        boolean isCall = false;
        // checkParams validates the fields set above, and if it fails nothing is launched. The
        // result only says whether the payment request was launched, not whether payment
        // succeeded.
        if (api.checkParams()) {
            isCall = OpenApiFactory.getInstance(activity, QQ_APP_ID).execApi(api);
        }
        return isCall;
    }

    /**
     * 检测手Q版本是否支持支付功能。建议在进行支付请求前调用。
     */
    public boolean isPaySupported() {
        // Asks whether the installed QQ supports the pay API; a negative answer also shows a
        // toast, so callers need not show their own.
        boolean isSupported = OpenApiFactory.getInstance(context, QQ_APP_ID).isMobileQQSupportApi("pay");
        if (isSupported) {
            return true;
        } else {
            ToastUtils.showToast(context, R.string.toast_cc_pay_qq_nonsupport);
            return false;
        }
    }

    /**
     * qq是否可用
     *
     * @return qq是否可用
     */
    public boolean isQqAvailable() {
        return isQqInstalled();

    }

    /**
     * 处理支付返回
     *
     * @param data 回传数据
     */
    public void handlePayResponse(Intent data) {
        OpenApiFactory.getInstance(context, QQ_APP_ID).handleIntent(data, new IOpenApiListener() {
            @Override
            public void onOpenResponse(BaseResponse response) {
                BaseResponse baseResponse = response;
                PayResponse payResponse;
                if (response != null) {
                    if (response instanceof PayResponse) {
                        payResponse = (PayResponse) baseResponse;
                        // Success maps to 200 and anything else to 201; a null response, or one
                        // that is not a PayResponse, is ignored.
                        int result = !payResponse.isSuccess() ? 201 : 200;
                        LogUtils.log(payResponse.isSuccess());
                        PayStatisticsManager.getInstance().onPayResult(result);
                    }

                }
            }
        });
    }

    /**
     * 分享结果获取
     */
    public void handleShareResult(Intent data, ShareListener shareListener) {
        // Share results go straight to the caller's ShareListener, which handleResultData calls
        // back.
        Tencent.handleResultData(data, shareListener);
    }

    /**
     * 判断手q是否安装
     */
    public boolean isQqInstalled() {
        // Detection goes by QQ's package name through PackageInfoUtils.
        return PackageInfoUtils.getInstance().isInstalled("com.tencent.mobileqq");
    }

    /**
     * 登出
     */
    public void logout(Context context) {
        tencent.logout(this.context);
    }

    /**
     * 跳转QQ聊天窗口，未安装QQ时复制号码
     */
    public void openQqChat(String QQId) {

        if (isQqInstalled()) {
            String QQ = "mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1";
            String url = String.format(QQ, QQId);
            IntentUtils.openUrl(context, url);
        } else {
            IntentUtils.copyToClipboard(context, QQId);
        }
    }

    /**
     * Gives callers the Tencent object for SDK calls not wrapped here; it stays null until init
     * runs.
     */
    public Tencent getTencent() {
        return tencent;
    }


}
