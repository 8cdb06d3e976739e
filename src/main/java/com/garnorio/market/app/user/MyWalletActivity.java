/*
 * Wallet home: shows balance, points, coupon count and cash, and links each one to its detail
 * screen. The figures do not come from the UserWalletInfoRequest callback. They arrive through
 * LoginInfoManager, which this page listens to from initData until onDestroy, and
 * refreshWalletInfo paints them each time onLoginInfoChanged fires. The request only drives the
 * loading state: success hides the mask and failure shows the load-failed view. The shared action
 * bar is switched off, and the page wires the action bar from its own layout.
 */
package com.garnorio.market.app.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.user.LoginInfoBean;
import com.garnorio.market.observer.user.LoginInfoManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.user.wallet.UserWalletInfoRequest;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.itemview.UserItemTextView;
import com.garnorio.market.widget.actionbar.ActionbarNormalLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 钱包首页
 */
public class MyWalletActivity extends BaseLoadingActivity implements LoginInfoManager.LoginInfoListener {

    private TextView ccplayMoneyView;
    private TextView pointsView;
    private UserItemTextView couponCountView;
    private UserItemTextView cashView;
    private UserItemTextView changeLogView;

    @Override
    protected void onPreLoading() {
        // isActionbarEnabled returns false, so the layout's own action bar is wired here. Its
        // transparent background lets the page behind it show through.
        ActionbarNormalLayout normalLayout = findViewById(R.id.layout_actionbar_normal);
        normalLayout.setBackgroundColor(Color.TRANSPARENT);
        // 为actionbar设置基本操作
        normalLayout.setActionbarBasicAction(this);

        ccplayMoneyView = findViewById(R.id.activity_user_wallet_item_ccplay_money);
        pointsView = findViewById(R.id.activity_user_wallet_item_points);
        couponCountView = findViewById(R.id.activity_user_wallet_item_coupon_count);
        cashView = findViewById(R.id.activity_user_wallet_item_cash);
        changeLogView = findViewById(R.id.activity_user_wallet_item_change_log);
        // All five targets use this activity as their listener; onClick tells them apart by view
        // id.
        findViewById(R.id.activity_user_wallet_ccplay_money_layout).setOnClickListener(this);
        findViewById(R.id.activity_user_wallet_point_layout).setOnClickListener(this);
        couponCountView.setOnClickListener(this);
        cashView.setOnClickListener(this);
        changeLogView.setOnClickListener(this);
    }

    /**
     * Writes into the title view of the layout's own action bar, because the shared one is off.
     * The cast expects a TextView with that id.
     */
    @Override
    public void setTitle(int resId) {
        ((TextView) findViewById(R.id.layout_actionbar_title)).setText(resId);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_wallet);
        // Paired with removeListener in onDestroy. Until then, every login-info change repaints
        // the wallet figures.
        LoginInfoManager.getInstance().addListener(this);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // Success only hides the loading mask and does not read data. Failure always switches to
        // the load-failed view.
        new UserWalletInfoRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                onHide();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFail();
            }
        }).execute();
    }

    /**
     * 刷新钱包数据
     */
    private void refreshWalletInfo(LoginInfoBean data) {
        // ccplayMoney and points go straight into TextViews. cash and couponCount are wrapped in
        // the yuan and pieces format strings.
        ccplayMoneyView.setText(data.ccplayMoney);
        cashView.setDesc(getString(R.string.text_formatted_yuan, data.cash));
        pointsView.setText(data.points);
        couponCountView.setDesc(getString(R.string.text_formatted_pieces, data.couponCount));
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then the view id picks the detail screen. Any other id opens
        // nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_user_wallet_ccplay_money_layout:
                UserModuleUtils.startMyWalletCCTotalActivity(activity);
                break;
            case R.id.activity_user_wallet_point_layout:
                UserModuleUtils.startMyWalletPointsActivity(activity);
                break;
            case R.id.activity_user_wallet_item_coupon_count:
                UserModuleUtils.startMyWalletCouponActivity(activity);
                break;
            case R.id.activity_user_wallet_item_cash:
                UserModuleUtils.startMyCashActivity(activity);
                break;
            case R.id.activity_user_wallet_item_change_log:
                UserModuleUtils.startMyWalletChangeLogActivity(activity);
                break;
        }
    }

    @Override
    protected boolean isActionbarEnabled() {
        return false;
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.activity_user_wallet;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet;
    }

    @Override
    public void onLoginInfoChanged(LoginInfoBean data) {
        // This is the only path that fills the wallet figures, and it runs on every change
        // LoginInfoManager reports.
        refreshWalletInfo(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginInfoManager.getInstance().removeListener(this);
    }
}
