/*
 * Opens an Egret H5 game in a web fragment. The orientation is fixed from an extra before the
 * content is set. The game URL is then extended with the user's id, name, avatar and sex, a
 * millisecond timestamp, and an MD5 signature over the app id, time, user id and the intent's app
 * secret. Back presses go to the web fragment first.
 */
package com.garnorio.market.app.h5;

import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.garnorio.common.Md5Utils;
import com.garnorio.market.app.base.BaseToolbarActivity;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.home.category.WebViewFragment;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * desc   : Egret H5游戏页面
 */
public class EgretActivity extends BaseToolbarActivity {

    private WebViewFragment egretFragment;

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // An "orientation" of 1, or no extra at all, locks portrait; any other value locks
        // landscape.
        if (1 == getIntent().getIntExtra("orientation", 1)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void initViews() {
        setToolbarVisible(false);
        // 设置标题
        setTitle(getIntent().getStringExtra("title"));
        egretFragment = new WebViewFragment();
        // 拼接参数
        long timeMillis = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSessionManager.getInstance().getLoginUserId());
        String userName = "", userIcon = "", userSex = "";
        EntityUserInfoBean infoBean = UserSessionManager.getInstance().getUserInfo();
        // With no user info, the name, icon and sex stay empty strings.
        if (infoBean != null) {
            userName = nullToEmpty(infoBean.displayName);
            userIcon = nullToEmpty(infoBean.userIcon);
            userSex = nullToEmpty(infoBean.userSex);
        }
        // Name and avatar are URL-encoded, while userSex, userId and time are appended as they
        // are.
        params.put("userName", URLEncoder.encode(userName));
        params.put("userImg", URLEncoder.encode(userIcon));
        params.put("userSex", userSex);
        params.put("time", String.valueOf(timeMillis));
        params.put("sign", Md5Utils.getMd5(buildSignSource(timeMillis)));

        // The parameter order follows HashMap iteration, so the query order need not match the
        // order of the put calls.
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append(getIntent().getStringExtra("url"));
        urlBuffer.append("?");
        for (String key : params.keySet()) {
            urlBuffer.append(key);
            urlBuffer.append("=");
            urlBuffer.append(params.get(key));
            urlBuffer.append("&");
        }
        // Drops the trailing "&". Six entries are always put, so the last character is always that
        // separator.
        urlBuffer.delete(urlBuffer.length() - 1, urlBuffer.length());

        egretFragment.setUrl(urlBuffer.toString());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, egretFragment);
        transaction.commit();
    }

    /**
     * Maps both null and "" to "", so these fields never put the text "null" into the URL.
     */
    private String nullToEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * Joins the pairs with no separator and appends the secret last. For app id 7, time 1000 and
     * user u1, this gives "appId=7time=1000userId=u1" followed by the secret.
     */
    private String buildSignSource(long timeMillis) {
        String id = getIntent().getStringExtra("id");
        String secret = getIntent().getStringExtra("app_secret");
        StringBuffer signBuffer = new StringBuffer();
        signBuffer.append("appId").append("=");
        signBuffer.append(id);

        signBuffer.append("time").append("=");
        signBuffer.append(timeMillis);

        signBuffer.append("userId").append("=");
        signBuffer.append(UserSessionManager.getInstance().getLoginUserId());

        signBuffer.append(secret);
        return signBuffer.toString();
    }

    @Override
    public void onBackPressed() {
        // If the fragment reports that it handled back, the activity stays open; otherwise the
        // default back handling runs.
        if (egretFragment != null) {
            // 由fragment自己决定是否回退
            if (egretFragment.handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initFragment() {

    }

    @Override
    protected void onActionResult(int operationId, boolean success) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_framelayout;
    }

}
