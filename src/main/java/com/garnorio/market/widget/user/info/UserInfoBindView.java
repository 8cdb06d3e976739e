/*
 * Profile row that binds or unbinds a third-party account, WeChat when bindType is 2 and QQ when
 * it is 3. A click with an empty desc starts that platform's login; a non-empty desc opens a
 * confirm dialog instead, and confirming sends UnbindThirdAccountRequest. The platform login
 * reports back through the LoginCallback methods. They post to the view's handler, swap the
 * waiting dialog and send the bind request for the platform. QQ results reach QqManager only
 * through handleQqResult. A successful bind or unbind calls the OnBindStateListener with true.
 */
package com.garnorio.market.widget.user.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.AppStyleables;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.bind.BindQqRequest;
import com.garnorio.market.network.protocols.user.bind.UnbindThirdAccountRequest;
import com.garnorio.market.utils.user.LoginCallback;
import com.garnorio.market.utils.user.QqManager;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.utils.user.WechatApiManager;
import com.garnorio.market.widget.swipe.SwipeBackUtil;
import com.yxxinglin.xzid5411.R;

/**
 * 用户信息条目 绑定微信和qq
 *
 */
public class UserInfoBindView extends UserInfoItemTextView implements LoginCallback {

    // 2: 微信, 3: qq
    private int bindType;
    /**
     * Optional extra click handler. onClick runs it first, and the bind or unbind logic still runs
     * afterwards.
     */
    private View.OnClickListener bindClickListener;
    /**
     * Optional receiver of bind state changes. Every call is guarded with ValidityUtils.isValid,
     * so leaving it unset is allowed.
     */
    private OnBindStateListener bindStateListener;

    public UserInfoBindView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.UserInfoBindView);
        // Reads the first attribute of the UserInfoBindView styleable and defaults to 2 (WeChat)
        // when the layout does not set it. With any value other than 2 or 3, a click on an unbound
        // row does nothing beyond bindClickListener.
        bindType = styledAttributes.getInt(0, 2);
        // TypedArray must be recycled after reading, and the array must not be used past this
        // point.
        styledAttributes.recycle();

        SwipeBackUtil.register(this);
    }

    @Override
    protected void updateDesc(String text) {
        super.updateDesc(text);
    }

    @Override
    public void onClick(View v) {
        if (bindClickListener != null) {
            bindClickListener.onClick(v);
        }

        // An empty desc is taken to mean no account of this type is bound. Any text at all leads
        // to the unbind dialog.
        if (TextUtils.isEmpty(desc)) {
            if (bindType == 2) {
                bindWeixin();
            } else if (bindType == 3) {
                bindQq();
            }
        } else {
            showUnbindDialog();
        }
    }


    /**
     * 绑定微信
     */
    private void bindWeixin() {
        // When loginWithWechat returns false, the message dialog is dismissed straight away. On
        // true, dismissal is left to the LoginCallback methods, each of which dismisses it.
        if (!WechatApiManager.getInstance().loginWithWechat(this)) {
            DialogManager.getInstance().dismissMessageDialog(getContext());
        }
    }

    /**
     * 绑定qq
     */
    private void bindQq() {
        // 显示等待框
        DialogManager.getInstance().showMessageDialog(getContext(), getResources().getString(R.string.dlg_three_part_qq_bind));
        // 调用qq登录
        QqManager.getInstance().loginByQq((Activity) getContext(), this);
    }

    /**
     * 如果点击的是qq方式登录, qq要处理返回的结果
     */
    public void handleQqResult(Intent data) {
        // Only a QQ row hands the Intent on; a WeChat row ignores it. QqManager receives this view
        // as the LoginCallback whose onLoginSuccess, onLoginFail and onLoginCancel are below.
        if (bindType == 3) {
            QqManager.getInstance().handleLoginResult(data, this);
        }
    }

    /**
     * 显示解绑对话框
     */
    private void showUnbindDialog() {
        // The same dialog serves UserInfoPhoneView with type 1; here bindType is passed. unbind()
        // runs only from the listener given.
        DialogManager.getInstance().showUnbindTipDialog(getContext(), bindType,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbind();
                    }
                });
    }

    /**
     * 解除绑定
     */
    private void unbind() {
        // Builds the unbind request for this bindType and executes it in the same expression.
        new UnbindThirdAccountRequest(getContext(),
                this.bindType,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        DialogManager.getInstance().dismissAll(getContext());
                        ToastUtils.showToast(getContext(),R.string.toast_phone_is_unbind);
                        // Clears the row text and the stored binding for this type, so a later
                        // click takes the bind branch of onClick again.
                        updateDesc("");
                        UserSessionManager.getInstance().updateBind(bindType, "");
                        if (bindType == 2) {
                            // Only WeChat has AppDatabase data to clear; a QQ unbind leaves the
                            // database alone.
                            AppDatabase.getInstance().clearWxBindData();
                        }

                        if (ValidityUtils.isValid(bindStateListener)){
                            // The listener gets true after an unbind as well as after a bind.
                            bindStateListener.onBindStateChanged(true);
                        }
                    }

                    @Override
                    public void onFailure(int stateCode, String stateMessage) {
                        super.onFailure(stateCode, stateMessage);
                        ToastUtils.showToast(getContext(),stateMessage);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                }).execute();
    }

    @Override
    public void onLoginSuccess(final String key, final String openId) {
        // Every LoginCallback method posts its work to the view's handler with ThreadUtils before
        // touching dialogs or toasts.
        ThreadUtils.post(getHandler(), new Runnable() {
            @Override
            public void run() {
                // Replaces the login waiting dialog with the dlg_bind one, which the request
                // callbacks below dismiss in onFinish.
                DialogManager.getInstance().dismissMessageDialog(getContext());

                DialogManager.getInstance().showMessageDialog(getContext(), getResources()
                        .getString(R.string.dlg_bind));

                if (bindType == 2) {
                    // WeChat binding goes through WechatApiManager with key only, so openId is
                    // unused on this branch. Its callback overrides success and finish but not
                    // onFailure.
                    WechatApiManager.getInstance().bindWechat(getContext(), key, new NetworkCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            super.onSuccess(data);
                            if (ValidityUtils.isValid(bindStateListener)){
                                bindStateListener.onBindStateChanged(true);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            DialogManager.getInstance().dismissMessageDialog(getContext());
                        }
                    });
                }else if (bindType==3){
                    // QQ binding sends both the access token and the openid; WeChat binding above
                    // sends the authorization code only.
                    new BindQqRequest(getContext(),
                            key,openId,
                            new NetworkCallback() {

                                @Override
                                public void onSuccess(Object data) {
                                    // Unlike the WeChat branch, a QQ success also shows a toast of
                                    // its own.
                                    super.onSuccess(data);
                                    ToastUtils.showToast(
                                            getContext(),
                                            R.string.toast_qq_banding_success);
                                    if (ValidityUtils.isValid(bindStateListener)){
                                        bindStateListener.onBindStateChanged(true);
                                    }
                                }

                                @Override
                                public void onFailure(int stateCode, String stateMessage) {
                                    // Does not call super.onFailure, so only this fixed QQ failure
                                    // toast runs here.
                                    ToastUtils.showToast(
                                            getContext(),
                                            R.string.toast_qq_banding_fail);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    DialogManager.getInstance()
                                            .dismissMessageDialog(getContext());
                                }
                            }).execute();
                }
            }
        });
    }

    @Override
    public void onLoginFail() {
        // Dismisses the waiting dialog and shows the failure toast for the platform. With any
        // other bindType, only the dismissal happens.
        ThreadUtils.post(getHandler(), new Runnable() {

            @Override
            public void run() {
                DialogManager.getInstance().dismissMessageDialog(getContext());
                if (bindType == 2) {
                    ToastUtils.showToast(
                            getContext(),
                            R.string.toast_wx_banding_fail);
                } else if (bindType == 3) {
                    ToastUtils.showToast(
                            getContext(),
                            R.string.toast_qq_banding_fail);
                }
            }
        });
    }

    @Override
    public void onLoginCancel() {
        // Same shape as onLoginFail, using the cancel strings.
        ThreadUtils.post(getHandler(), new Runnable() {

            @Override
            public void run() {
                DialogManager.getInstance().dismissMessageDialog(getContext());
                if (bindType == 2) {
                    ToastUtils.showToast(
                            getContext(),
                            R.string.toast_wx_banding_cancel);
                } else if (bindType == 3) {
                    ToastUtils.showToast(
                            getContext(),
                            R.string.toast_qq_banding_cancel);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns the extra click handling off.
     */
    public void setOnUserBindClickListener(View.OnClickListener listener) {
        this.bindClickListener = listener;
    }

    public void setOnUserBindAction(OnBindStateListener listener){
        this.bindStateListener=listener;
    }

    /**
     * This view passes true on each call, after bind and unbind alike.
     */
    public interface OnBindStateListener{
        public void onBindStateChanged(boolean isNeedUpdateInfo);
    }

}
