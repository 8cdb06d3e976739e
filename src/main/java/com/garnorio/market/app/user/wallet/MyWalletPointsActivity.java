/*
 * Shows the user's points balance, with links to the point shop and points tasks, a menu item
 * leading to exchange history, and a ChangeLogFragment listing points changes. The number shown
 * comes from the LoginInfoManager listener, not from the PointsRequest callback, whose handlers
 * here deal only with failure and finish. The balance view acts as a retry button: it stays
 * disabled while a request runs or once a value is shown, and a failed request enables it.
 */
package com.garnorio.market.app.user.wallet;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.user.LoginInfoBean;
import com.garnorio.market.fragment.user.wallet.ChangeLogFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.wallet.PointsRequest;
import com.garnorio.market.observer.user.LoginInfoManager;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

public class MyWalletPointsActivity extends BaseActionbarActivity implements LoginInfoManager.LoginInfoListener{

    private TextView numView;
    private TextView exchangeView;
    private TextView taskView;
    private ChangeLogFragment changeLogFragment;
    private PointsRequest pointsRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet_points;
    }

    @Override
    protected void initLayout() {
        numView = (TextView) findViewById(R.id.activity_user_wallet_points_num);
        exchangeView = (TextView) findViewById(R.id.activity_user_wallet_points_to_exchange);
		taskView = (TextView) findViewById(R.id.activity_user_wallet_points_task);
        numView.setOnClickListener(this);
        exchangeView.setOnClickListener(this);
		taskView.setOnClickListener(this);

        // Starts disabled and is enabled only by a failed points request.
        numView.setClickable(false);
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        ActionbarMenuTextView pointsHisMenuView = (ActionbarMenuTextView) ViewUtils.inflate(activity,
                R.layout.layout_actionbar_menu_text);
        pointsHisMenuView.setText(R.string.text_user_wallet_points_exchange_his);
        pointsHisMenuView.setMenuItemId(R.id.action_menu_exchange_his);
        // Exactly one menu item is added, and onMenuItemClick opens exchange history without
        // checking the id.
        addMenuItems(new ActionbarMenuItem[]{pointsHisMenuView});
    }

    @Override
    public void onMenuItemClick(int id) {
        super.onMenuItemClick(id);
        // 兑换记录界面
        UserModuleUtils.startMyWalletPointsHisActivity(activity);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_wallet_points);
        // This registration is undone in onDestroy.
        LoginInfoManager.getInstance().addListener(this);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // Each call builds a new request; onFinish clears the field afterwards. The failure toast
        // is skipped when the activity is already finishing.
        pointsRequest = new PointsRequest(context, new NetworkCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (!MyWalletPointsActivity.this.isFinishing()) {
                    numView.setClickable(true);
                    ToastUtils.showToast(activity, R.string.toast_balance_load_fail);
                }
            }

            @Override
            public void onFinish() {
                pointsRequest = null;
            }
        });
        pointsRequest.execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.activity_user_wallet_points_to_exchange:
                FindModuleUtils.startPointShopActivity(activity);
                break;

            case R.id.activity_user_wallet_points_num:
                // 刷新数据
                v.setClickable(false);
                onActivityReady(activity);
                break;
			case R.id.activity_user_wallet_points_task:
				FindModuleUtils.startPointsTaskActivity(activity);
				break;

        }
    }

    @Override
    protected void initFragment() {
        changeLogFragment = new ChangeLogFragment();
        // The fragment is pointed at the points change log API and has pull-to-refresh turned off.
        changeLogFragment.setApi("v3.userPoints.changeLog");
        changeLogFragment.lazyLoad(activity);
        changeLogFragment.setRefreshEnabled(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_framelayout, changeLogFragment);
        transaction.commit();
    }

    @Override
    public void onLoginInfoChanged(LoginInfoBean loginInfoBean) {
        // Points arrive as text on the login info; once a value is shown, the view stops acting as
        // a retry button.
        numView.setText(loginInfoBean.points);
        numView.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginInfoManager.getInstance().removeListener(this);
    }

    protected void onLoadStateChanged(int state, boolean init) {
    }
}
