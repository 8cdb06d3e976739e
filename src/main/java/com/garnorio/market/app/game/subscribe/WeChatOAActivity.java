/*
 * Asks the user to follow a WeChat official account and, once their account has a WeChat binding,
 * sends a subscribe request for the id passed in the "id" extra. refreshBindState reads the bound
 * state from the cached user info. If the account is not bound when the page is ready, the user
 * info is fetched again and checked once more. Tapping the bind area starts WeChat login. The
 * login callbacks are posted to the application handler, send the returned code to bind the
 * account, and then check the state again. There are two other actions: copying a fixed account
 * name to the clipboard, and saving the QR image after storage permission is granted.
 */
package com.garnorio.market.app.game.subscribe;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.BaseApplication;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.bean.user.UserBindInfo;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.game.subscribe.SubscribeGameRequest;
import com.garnorio.market.network.protocols.user.info.UserInfoRequest;
import com.garnorio.market.utils.GameSubscribeManager;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.file.ImageSaveUtils;
import com.garnorio.market.utils.user.LoginCallback;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.utils.user.WechatApiManager;
import com.yxxinglin.xzid5411.R;

/**
 * 微信公众号关注
 */
public class WeChatOAActivity extends BaseActionbarActivity implements LoginCallback {

    /**
     * Shows the bound WeChat nickname once a binding is found.
     */
    private TextView bindButton;

    // 是否已经绑定
    private boolean bound = false;
    // 绑定id
    private String oaId;

    @Override
    protected void initLayout() {

        bindButton = (TextView) findViewById(R.id.activity_wecaht_oa_bind_btn);

        // Only unbound users start the WeChat login. Its result comes back through the
        // LoginCallback methods of this activity.
        findViewById(R.id.activity_wecaht_oa_bind_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!bound) {
                    // 未绑定
                    // 点击后登陆微信授权绑定
                    if (!WechatApiManager.getInstance().loginWithWechat(WeChatOAActivity.this)) {

                        // 微信未安装
                        DialogManager.getInstance().dismissMessageDialog(WeChatOAActivity.this);
                    }
                }
            }
        });

        findViewById(R.id.activity_wecaht_oa_copy_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将公众号名称复制到剪切板
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip label is empty; only the text is meant to be pasted into WeChat search.
                ClipData mClipData = ClipData.newPlainText("", "示例乐园");
                cmb.setPrimaryClip(mClipData);
                ToastUtils.showToast(getApplication(), "公众号已复制，请打开微信搜索并关注！");
            }
        });

        findViewById(R.id.activity_wecaht_oa_iv).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The three permissions plus the request code 2011 go to the helper, and the
                // callback below receives the result.
                WeChatOAActivity.this.requestPermissions(
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        2011,
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public String getRationale() {
                                return getString(R.string.toast_permission_storage_save_image);
                            }

                            @Override
                            public void onGranted(int requestCode) {
                                // 保存图片
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wechat_code);
                                // Decodes the bundled QR image and saves it; an empty path means
                                // the save produced nothing, so no toast is shown.
                                String savePath = ImageSaveUtils.saveBitmap(bitmap);
                                if (!TextUtils.isEmpty(savePath)) {
                                    ToastUtils.showToast(WeChatOAActivity.this, "已保存到" + savePath);
                                }
                            }

                            @Override
                            public void onDenied(int requestCode) {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public boolean isRequired() {
                                // Marks the permission as required for this request.
                                return true;
                            }
                        });
                // Reports the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("关注微信公众号");
        // The id of the game to subscribe; every subscribe request sends it as text.
        oaId = getIntent().getStringExtra("id");
    }

    @Override
    protected void onActivityReady(Context context) {

        super.onActivityReady(context);

        // Checks the cached user info first, so an already bound user subscribes without a network
        // round trip.
        refreshBindState();
        if (!bound) {
            // 未绑定时刷新用户信息
            new UserInfoRequest(activity,
                    new NetworkCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            super.onSuccess(o);
                            // The response can arrive after the page closed; if it is finishing,
                            // the check and any subscribe are skipped.
                            if (!isFinishing()) {
                                refreshBindState();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            super.onFailure(errorCode, msg);

                            isFinishing();

                        }
                    }).execute();
        }
    }


    /**
     * Scans the cached bind list, and the last WeChat entry's name wins. With no user info, the
     * state is left unchanged. Every call that ends with bound true sends another subscribe
     * request, which marks the game subscribed again on success.
     */
    private void refreshBindState() {

        // 刷新绑定状态
        EntityUserInfoBean userInfoBean = UserSessionManager.getInstance().getUserInfo();
        if (userInfoBean != null) {

            // Every bind entry is scanned with no early exit.
            for (UserBindInfo bindInfo : userInfoBean.bindList) {
                if (bindInfo.isWeChat()) {
                    bindButton.setText(bindInfo.getNickName());
                    bound = true;
                }
            }
        }

        if (bound) {
            // Runs on each call that finds a binding, including the later calls after a user info
            // refresh or a successful bind.
            subscribeGame();
        }
    }

    /**
     * 发送游戏预约请求，以 oaId 作为 appId
     */
    private void subscribeGame() {
        // After a successful subscribe request GameSubscribeManager marks the same oaId subscribed.
        SubscribeGameRequest subscribeRequest = new SubscribeGameRequest(this, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

                // 预约
                GameSubscribeManager.getInstance().subscribe(String.valueOf(oaId));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        });
        // The official account id goes in as the app id, with an empty note.
        subscribeRequest.setAppId(String.valueOf(oaId));
        subscribeRequest.setNote("");
        subscribeRequest.execute();
    }

    //------------------------------------------微信登录回调-------------------------------------------

    @Override
    public void onLoginSuccess(final String code, String oaId) {

        ThreadUtils.post(BaseApplication.getHandler(), new Runnable() {
            @Override
            public void run() {
                // Clears any dialog still open before showing the binding progress dialog.
                DialogManager.getInstance().dismissMessageDialog(WeChatOAActivity.this);
                DialogManager.getInstance().showMessageDialog(WeChatOAActivity.this, getResources().getString(R.string.dlg_bind));
                // The login code is sent to bind the account. On success the cached info is read
                // again, which sets bound and triggers the subscribe.
                WechatApiManager.getInstance().bindWechat(WeChatOAActivity.this, code, new NetworkCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        if (null != bindButton)
                            refreshBindState();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The binding dialog is dismissed in onFinish, not in onSuccess, so it
                        // does not stay open when the bind fails.
                        DialogManager.getInstance().dismissMessageDialog(WeChatOAActivity.this);
                    }
                });
            }
        });
    }

    @Override
    public void onLoginFail() {
        // Login failure and cancel only clear the dialog and show a toast; the bound state stays
        // as it was.
        ThreadUtils.post(BaseApplication.getHandler(), new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().dismissMessageDialog(WeChatOAActivity.this);
                ToastUtils.showToast(WeChatOAActivity.this, R.string.toast_wx_banding_fail);
            }
        });
    }

    @Override
    public void onLoginCancel() {
        ThreadUtils.post(BaseApplication.getHandler(), new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().dismissMessageDialog(WeChatOAActivity.this);
                ToastUtils.showToast(WeChatOAActivity.this, R.string.toast_wx_banding_cancel);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_oa;
    }
}
