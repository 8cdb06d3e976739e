/*
 * Hosts the request form and the withdraw page as two child fragments in one container, and shows
 * the one that matches the account status from the server. initView adds both once and hides the
 * withdraw page. Each time the page is attached, or shown after loading, loadApplyStatus asks the
 * server. A CancelAccountBean in the reply selects the withdraw page, and any other reply selects
 * the form. Each child's success listener moves the flow on: filing a request reloads the status,
 * and withdrawing one resets the form and shows it.
 */
package com.garnorio.market.cancelaccount;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garnorio.market.bean.user.CancelAccountBean;
import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.AccountStatusProtocol;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

/**
 * 注销账号页面
 */
public class CancelAccountFragment extends BaseRefreshFragment {

    private CancelAccountApplyFragment applyFragment;

    private CancelAccountApplyDeleteFragment deleteFragment;

    @Override
    protected void initView(View view) {
        // Both children are created and added once here, then kept for the life of the page.
        // Switching only hides and shows them, so each keeps its views and form state.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        deleteFragment = new CancelAccountApplyDeleteFragment();
        applyFragment = new CancelAccountApplyFragment();
        transaction.add(R.id.layout_framelayout, applyFragment);
        transaction.add(R.id.layout_framelayout, deleteFragment);
        transaction.hide(deleteFragment);
        transaction.commit();
    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        onShow();
        loadApplyStatus();
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        onShow();
        loadApplyStatus();
    }

    /**
     * 请求用户的申请状态
     */
    private void loadApplyStatus() {
        AccountStatusProtocol protocol = new AccountStatusProtocol(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The loading view is hidden before a child is chosen.
                onHide();
                ResponseData responseData = (ResponseData) data;
                // Any data that is not a CancelAccountBean, including null, is treated as no filed
                // request and shows the form.
                if (responseData.data instanceof CancelAccountBean) {
                    CancelAccountBean cancelAccountBean = (CancelAccountBean) responseData.data;
                    showApplyOrDelete(cancelAccountBean);
                } else {
                    showApplyOrDelete((CancelAccountBean) null);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                super.onFailure(code, errorMsg);
                // On failure the failure view is shown instead of switching pages.
                onLoadFail();
            }
        });
        protocol.execute();
    }

    /**
     * 选择显示申请页面或删除页面
     */
    private void showApplyOrDelete(CancelAccountBean info) {
        // setUserInfo redraws the withdraw page before it is shown. Listeners are set again on
        // every status load, replacing the earlier ones.
        if (info != null) {
            deleteFragment.setUserInfo(info);
            switchFragment(deleteFragment);
            deleteFragment.setOnApplyDeleteListener(new CancelAccountApplyDeleteFragment.OnApplyDeleteListener() {
                @Override
                public void onSuccess() {
                    applyFragment.resetForm();
                    switchFragment(applyFragment);
                }
            });
        } else {
            switchFragment(applyFragment);
            applyFragment.setOnApplySuccessListener(new CancelAccountApplyFragment.OnApplySuccessListener() {
                @Override
                public void onSuccess() {
                    // After a request is filed, the form is cleared and the status reloaded; once
                    // the server reports the request, the page switches to the withdraw view.
                    applyFragment.resetForm();
                    onShow();
                    loadApplyStatus();
                }
            });
        }
    }

    /**
     * 切换两个页面
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The form is shown for CancelAccountApplyFragment and the withdraw page for any other
        // argument. commitAllowingStateLoss lets switches made from network callbacks run even
        // after state is saved, though such a switch is lost if that state is restored.
        if (fragment instanceof CancelAccountApplyFragment) {
            transaction.hide(deleteFragment);
            transaction.show(applyFragment);
        } else {
            transaction.hide(applyFragment);
            transaction.show(deleteFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cancel_account;
    }

    @Override
    public String getPageName() {
        return "CancelAccountFragment";
    }

    @Override
    protected int getLoadingId() {
        // Uses the child container as the loading area.
        return R.id.layout_framelayout;
    }
}
