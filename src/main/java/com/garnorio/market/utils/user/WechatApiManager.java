/*
 * Wraps the WeChat SDK's IWXAPI in one shared instance for login, binding, sharing and payment.
 * init must run with the Application before any other call, because it creates and registers the
 * API handle that every SDK call uses. A login request stores a callback and a random state; the
 * SDK's answer later arrives as an Intent that the caller passes to handleAuthIntent, which checks
 * the state before giving the code to the callback. The login callback and the share listener
 * cancel each other, so only one of them is active at a time. Payment answers go through
 * reportIntentResult, which maps SDK codes to numbers for PayStatisticsManager, while
 * loginWithCode and bindWechat run server tasks and show toasts.
 */
package com.garnorio.market.utils.user;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.LogUtils;
import com.garnorio.market.app.base.BaseActivity;
import com.garnorio.market.countdown.PayStatisticsManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.login.WechatLoginTask;
import com.garnorio.market.network.request.user.bind.BindWechatTask;
import com.garnorio.market.utils.user.share.ShareListener2;
import com.garnorio.market.dialog.DialogManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yxxinglin.xzid5411.R;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * <p>
 * 微信SDK的使用类
 */
public class WechatApiManager {

    /**
     * The Application passed to init. loginWithCode builds its task and toasts with it, so they do
     * not depend on the activity still being alive.
     */
    private Context context;
    // 微信的应用id
    private static final String AppId = "YOUR_WECHAT_APP_ID";
    /**
     * Tag for every LogUtils call in this class.
     */
    private static final String logTag = "com.garnorio.market.utils.user.h";
    private static WechatApiManager instance;

    /**
     * One shared generator for all login state values.
     */
    private static final SecureRandom stateRandom = new SecureRandom();

    /**
     * Null until init, and every method except the constructor and getInstance uses it.
     */
    private IWXAPI wxApi;

    // 授权请求的state
    private String authState;

    /**
     * Set by loginWithWechat and cleared only by setShareListener, so a stray later auth response
     * still reaches the last callback.
     */
    private LoginCallback authCallback;
    private ShareListener2 shareListener;

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private WechatApiManager() {

    }

    public void init(Application application) {
        this.context = application;
        wxApi = WXAPIFactory.createWXAPI(application, AppId);
        // Registers with the same AppId used to create the handle; later sendReq calls rely on
        // this registration.
        registerApp();
    }

    private void registerApp() {
        wxApi.registerApp(AppId);
    }

    public static WechatApiManager getInstance() {
        // Takes the lock on every call, and creates the instance at most once.
        synchronized (WechatApiManager.class) {
            if (instance == null) {
                instance = new WechatApiManager();
            }
        }
        return instance;
    }

    /**
     * 查询当前设备是否可以使用微信授权登录和支付
     *
     * @return
     */
    public boolean isWxReady() {
        // Has a side effect: it shows a toast for a missing app or for a supported API level below
        // the fixed threshold, so callers that get false need not show their own message.
        if (wxApi.isWXAppInstalled()) {
            if (wxApi.getWXAppSupportAPI() >= 553779201) {
                return true;
            } else {
                ToastUtils.showToast(context, R.string.toast_wx_version_low);
            }
        } else {
            ToastUtils.showToast(context, R.string.toast_wx_not_install);
        }
        return false;
    }

    /**
     * 获取微信的API类的对象
     * @return
     */
    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * 微信授权登录
     *
     * @param authCallback
     * @return
     */
    public boolean loginWithWechat(LoginCallback authCallback) {
        if (isWxReady()) {
            // 绑定接口的监听
            this.authCallback = authCallback;
            // Clears any share listener so that the next response is handled only as a login.
            this.shareListener = null;

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // 130 random bits printed in base 32. Each digit carries 5 bits, so the state is at
            // most 26 characters long.
            authState = new BigInteger(130, stateRandom).toString(32);
            req.state = authState;
            // The result of sendReq is ignored; true means only that WeChat was ready and the
            // request was handed over.
            wxApi.sendReq(req);
            return true;
        }
        return false;
    }

    /**
     * 保存微信分享监听
     *
     * @param listener
     */
    public void setShareListener(ShareListener2 listener) {
        this.shareListener = listener;
        // Clears the login callback so that a share response cannot be mistaken for a login
        // result.
        this.authCallback = null;
    }

    public void handleAuthIntent(Intent intent, final IWXAPIEventHandler handler) {
        wxApi.handleIntent(intent, new IWXAPIEventHandler() {

            @Override
            public void onResp(BaseResp baseResp) {
                // The caller's handler sees every response first, before the share listener and
                // the login handling below.
                handler.onResp(baseResp);
                LogUtils.log(logTag, "baseResp.openId:" + baseResp.openId);
                // 分享回调
                if (shareListener != null) {
                    shareListener.onResp(baseResp);
                }

                // The error-code handling runs for share responses too, but it acts only when
                // authCallback is set, which setShareListener prevents.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        LogUtils.log(logTag, "ERR_USER_CANCEL");
                        // 未获取到授权
                        if (authCallback != null) {
                            authCallback.onLoginCancel();
                        }
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        LogUtils.log(logTag, "ERR_OK");
                        // 获取到授权的Code 去调用登录接口
                        if (authCallback != null) {
                            // The cast assumes that a successful response while a login callback
                            // is set is an auth response.
                            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                            String expectedState = authState;
                            // The state must match the one sent and is used once. Example: after a
                            // login sends state s, the first matching reply succeeds and clears
                            // authState; a second reply with s finds null and gets onLoginFail.
                            if (expectedState != null && expectedState.equals(authResp.state)) {
                                authState = null;
                                // The second argument is always an empty string here.
                                authCallback.onLoginSuccess(authResp.code, "");
                            } else {
                                authCallback.onLoginFail();
                            }
                        }
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        // No break: a denied authorization falls through to the default case and
                        // is reported as a login failure.
                        LogUtils.log(logTag, "ERR_USER_CANCEL");
                        // 继续按授权失败处理
                    default:
                        LogUtils.log(logTag, "default");
                        if (authCallback != null) {
                            authCallback.onLoginFail();
                        }
                        break;
                }
            }

            @Override
            public void onReq(BaseReq baseReq) {
                handler.onReq(baseReq);
                LogUtils.log(logTag, "onReq");
            }
        });
    }

    /**
     * 微信支付
     *
     * @param appId
     * @param partnerId
     * @param prepayId
     * @param packageValue
     * @param nonceStr
     * @param timestamp
     * @param sign
     * @return
     */
    public boolean payWithWechat(
            String appId,
            String partnerId, String prepayId, String packageValue,
            String nonceStr, String timestamp, String sign) {
        if (isWxReady()) {
            // Every PayReq field comes straight from the caller; nothing is computed or checked
            // before sending.
            final PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;
            req.timeStamp = timestamp;
            req.sign = sign;
            wxApi.sendReq(req);
            return true;
        }
        return false;
    }

    /**
     * 接收微信支付结果的回调
     * @param intent
     * @param handler
     */
    public void reportIntentResult(Intent intent, final IWXAPIEventHandler handler) {
        wxApi.handleIntent(intent, new IWXAPIEventHandler() {

            @Override
            public void onResp(BaseResp baseResp) {
                handler.onResp(baseResp);
                LogUtils.log(logTag, "baseResp.openId:" + baseResp.openId);

                // Maps the SDK code to a result number: denied 201, cancelled 203, success 200,
                // anything else 202.
                int errorType = 0;
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        LogUtils.log(logTag, "ERR_AUTH_DENIED");
                        // 支付失败
                        errorType = 201;
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        LogUtils.log(logTag, "ERR_USER_CANCEL");
                        // 支付失败
                        errorType = 203;
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        LogUtils.log(logTag, "ERR_OK");
                        // 支付完成
                        errorType = 200;
                        break;
                    default:
                        LogUtils.log(logTag, "CODE_UNKNOW");
                        // 获取支付结果失败
                        errorType = 202;
                        break;
                }
                // Reported for every response that reaches this handler, whatever kind of request
                // it answers.
                PayStatisticsManager.getInstance().onPayResult(errorType);
            }

            @Override
            public void onReq(BaseReq baseReq) {
                handler.onReq(baseReq);
                LogUtils.log(logTag, "onReq");
            }
        });
    }

    /**
     * 调用登录借靠
     * @param activity
     * @param code
     */
    public void loginWithCode(final BaseActivity activity, String code) {
        // The task gets the stored application context rather than the activity.
        WechatLoginTask wechatLoginTask = new WechatLoginTask(context, code, new NetworkCallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // 关闭页面
                if (activity != null && !activity.isFinishing()) {
                    ToastUtils.showToast(context, R.string.toast_login_success);
                    activity.finish();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure shows the server message only when the activity is still present, and
                // never finishes it.
                if (activity != null && !activity.isFinishing()) {
                    // 登录失败
                    ToastUtils.showToast(context, msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The message dialog is dismissed here, in onFinish, instead of in the success or
                // failure branches.
                DialogManager.getInstance().dismissMessageDialog(activity);
            }
        });
        wechatLoginTask.execute();
    }

    /**
     * 调用绑定接口
     *
     * @param context
     * @param code
     * @param callback
     */
    public void bindWechat(final Context context, String code, final NetworkCallback callback) {
        // The context parameter shadows the field, so this task and its toasts use the caller's
        // context.
        BindWechatTask bindWechatTask = new BindWechatTask(context, code, new NetworkCallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // 绑定成功
                ToastUtils.showToast(context, R.string.toast_wx_banding_success);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            // A failure only shows the server message; the caller's callback gets no onFailure,
            // only the onFinish that follows.
            @Override
            public void onFailure(int code, String msg) {
                // 绑定失败
                ToastUtils.showToast(context, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The caller's onFinish is forwarded after this wrapper's own onFinish.
                if (callback != null) {
                    callback.onFinish();
                }

            }
        });
        bindWechatTask.execute();
    }
}
