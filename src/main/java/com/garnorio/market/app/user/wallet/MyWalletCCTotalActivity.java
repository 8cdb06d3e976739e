/*
 * Shows the CC balance and its change log. The log is a ChangeLogFragment added into the frame
 * layout, and the number is set whenever LoginInfoManager reports new login info. A balance
 * request is sent on ready. If it fails, the number text becomes a tap target that sends it again,
 * and it stops being one once a new value arrives. The login info listener is added in initData
 * and removed in onDestroy.
 */
package com.garnorio.market.app.user.wallet;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.user.LoginInfoBean;
import com.garnorio.market.fragment.user.wallet.ChangeLogFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.wallet.BalanceRequest;
import com.garnorio.market.observer.user.LoginInfoManager;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

public class MyWalletCCTotalActivity extends BaseActionbarActivity implements LoginInfoManager.LoginInfoListener {

    /**
     * Holds the request while it is in flight and is cleared in onFinish.
     */
    private BalanceRequest balanceRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet_cc;
    }

    @Override
    protected void initFragment() {
        ChangeLogFragment changeLogFragment = new ChangeLogFragment();
        // The change log fragment loads from this API name and has lazyLoad called right away,
        // before it is added.
        changeLogFragment.setApi("v3.userCcplaymoney.changeLog");
        changeLogFragment.lazyLoad(activity);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, changeLogFragment);
        transaction.commit();
    }

    private TextView numText, btnText;

    @Override
    protected void initLayout() {
        numText = (TextView) findViewById(R.id.activity_user_wallet_cc_num);
        btnText = (TextView) findViewById(R.id.activity_user_wallet_cc_btn);

        // numText is not clickable until a balance load fails. A numText click in onClick
        // below requests the balance again.
        numText.setOnClickListener(this);
        numText.setClickable(false);

        btnText.setOnClickListener(this);
    }

    @Override
    protected void onTabChanged(int position, boolean isOpen) {

    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_wallet_cc);
        LoginInfoManager.getInstance().addListener(this);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        requestBalance(context);
    }

    private void requestBalance(Context context) {
        //拉取余额
        balanceRequest = new BalanceRequest(context, new NetworkCallback() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isFinishing()) {
                    // Only a failure makes numText tappable, which lets the user retry from the
                    // number itself.
                    numText.setClickable(true);
                    ToastUtils.showToast(activity, R.string.toast_balance_load_fail);
                }
            }

            @Override
            public void onFinish() {
                balanceRequest = null;
            }
        });
        balanceRequest.execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.activity_user_wallet_cc_btn) {
            UserModuleUtils.startMyWalletRechargeCCActivity(activity);
        } else if (id == R.id.activity_user_wallet_cc_num) {
            // Clickability is turned off before the retry, so further taps do nothing until this
            // request fails again.
            numText.setClickable(false);
            requestBalance(activity);
        }
    }

    /**
     * 余额变更回调接口
     */
    @Override
    public void onLoginInfoChanged(LoginInfoBean loginInfoBean) {
        // ccplayMoney is passed straight to setText. Clickability is reset so a number that has
        // loaded can't be tapped.
        numText.setText(loginInfoBean.ccplayMoney);
        numText.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginInfoManager.getInstance().removeListener(this);
    }
}
