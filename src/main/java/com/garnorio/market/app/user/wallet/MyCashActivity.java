/*
 * Shows the user's cash total above two pages: a cash change log and a withdrawal detail list,
 * switched by the tabs. The total arrives from LoginInfoManager through onLoginInfoChanged while
 * the activity is registered. The cash-info request made on ready only decides whether the loading
 * mask hides or shows its failure view. An action bar item starts the withdrawal flow through
 * ApplyWithdrawActivity.startApply, and the invite button opens a web page.
 */
package com.garnorio.market.app.user.wallet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BasePagerActivity;
import com.garnorio.market.bean.user.LoginInfoBean;
import com.garnorio.market.user.wallet.BalanceLogFragment;
import com.garnorio.market.user.wallet.CashDetailFragment;
import com.garnorio.market.observer.user.LoginInfoManager;
import com.garnorio.market.network.protocol.user.wallet.UserCashInfoRequest;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 描述: 我的现金
 */
public class MyCashActivity extends BasePagerActivity
        implements LoginInfoManager.LoginInfoListener {


    /**
     * Page 0, which starts loading in initData. balanceFragment is page 1 and loads when its tab
     * is selected.
     */
    private BalanceLogFragment changeLogFragment;
    private CashDetailFragment balanceFragment;

    private TextView cashTab,withdrawTab;
    private TextView cashNumTv, inviteBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_cash;
    }

    @Override
    protected void initData() {
        changeLogFragment = new BalanceLogFragment();
        // The API is set before lazyLoad starts the first fetch.
        changeLogFragment.setApi("v3.userBalance.changeLog");
        changeLogFragment.lazyLoad(activity);
        changeLogFragment.setEmptyText("还没有现金收入呢~");
        balanceFragment = new CashDetailFragment();
        addFragment(changeLogFragment);
        // The order in which pages are added sets their indexes: the change log is 0 and the
        // detail list is 1. onTabChanged and onClick both use these indexes.
        addFragment(balanceFragment);
        // initData runs after onPreLoading set the adapter, so it learns of the pages here
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initFragments() {
        // Despite its name, this method only binds the tabs, the total view and the invite button.
        // The fragments themselves are created in initData.
        cashTab = (TextView) findViewById(R.id.tab_cash);
        withdrawTab = (TextView) findViewById(R.id.tab_withdraw);
        cashTab.setOnClickListener(this);
        withdrawTab.setOnClickListener(this);
        cashNumTv = (TextView) findViewById(R.id.activity_user_cash_num);
        inviteBtn = (TextView) findViewById(R.id.activity_user_cash_invite);
        inviteBtn.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        // Registered here and removed in onDestroy. The cash value reaches the page through
        // onLoginInfoChanged; the request callback in loadData only switches the loading mask.
        LoginInfoManager.getInstance().addListener(this);
        setTitle(getString(R.string.text_user_wallet_cash));
        // The page opens on the change log.
        setCurrentPage(0);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // 请求获取余额信息
        UserCashInfoRequest request = new UserCashInfoRequest(activity, new NetworkCallback() {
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
        });
        request.execute();
    }

    @Override
    public void onLoginInfoChanged(LoginInfoBean loginInfo) {
        showCashNum(loginInfo);
    }

    /**
     * 显示现金账户值
     */
    private void showCashNum(LoginInfoBean loginInfo) {
        // Formats loginInfo.cash with a yuan string resource. loginInfo must not be null.
        cashNumTv.setText(getString(R.string.text_formatted_yuan, loginInfo.cash));
    }

    @Override
    protected void onTabChanged(int index, boolean selected) {
        // Each tab view mirrors the selection state of its page. Any other index is ignored.
        if (index == 0) {
            cashTab.setSelected(selected);
        } else if (index == 1) {
            withdrawTab.setSelected(selected);
            if(selected){
                // The detail list calls lazyLoad each time page 1 becomes selected, not when it is
                // created.
                balanceFragment.lazyLoad(activity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only change the current page.
        switch (v.getId()) {
            case R.id.tab_cash:
                setCurrentPage(0);
                break;
            case R.id.tab_withdraw:
                setCurrentPage(1);
                break;
            case R.id.activity_user_cash_invite:
                // 进入邀请页面
                HomeModuleUtils.startWebViewActivity(this, "邀请好友得现金", ApiHostConfig.getInviteUrl());

                break;
            default:
                break;
        }
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        // 添加申请提现
        ActionbarMenuTextView textView = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        textView.setText(R.string.text_user_cash_apply_withdraw);
        textView.setMenuItemId(R.id.action_menu_apply_withdraw);
        // The only item added here is apply-withdraw, with the id action_menu_apply_withdraw.
        addMenuItems(new ActionbarMenuItem[]{textView});
    }
    @Override
    public void onMenuItemClick(int id) {
        // Any menu id leads to the withdrawal flow, because this page adds only one item.
        super.onMenuItemClick(id);
        // 点击申请提现
        goApplyWithdraw();
    }
    /** 申请提现 **/
    private void goApplyWithdraw() {
        // startApply may show a phone-binding dialog instead of opening the withdraw page.
        ApplyWithdrawActivity.startApply(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initTitle, so the manager stops calling this page once it is
        // destroyed.
        LoginInfoManager.getInstance().removeListener(this);
    }
}
