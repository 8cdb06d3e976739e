package com.garnorio.market.utils.user;

/**
 * 第三方（QQ、微信）授权登录的结果
 */
public interface LoginCallback {

    /**
     * @param token  QQ为access token，微信为授权code
     * @param openId QQ为openId，微信为空
     */
    void onLoginSuccess(String token, String openId);

    void onLoginFail();

    void onLoginCancel();
}
