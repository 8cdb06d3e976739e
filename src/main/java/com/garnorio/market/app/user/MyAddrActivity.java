/*
 * Edits the user's shipping address through five input rows: name, address, phone, post code and
 * QQ. onPreLoading binds the rows and initData sets their titles, hints and length limits.
 * onActivityReady then starts LoadAddressRequest, which ends the loading mask or shows the failure
 * state. The row values are filled by fillUserInfo, which reads the session's UserStatusBean when
 * UserStatusManager calls it. The commit button runs the checks and then SubmitAddressRequest,
 * which closes the screen on success.
 */
package com.garnorio.market.app.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseLoadingFragmentActivity;
import com.garnorio.market.bean.user.UserStatusBean;
import com.garnorio.market.observer.user.UserStatusManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.address.LoadAddressRequest;
import com.garnorio.market.network.protocols.user.address.SubmitAddressRequest;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.user.ItemInputTextLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 功能: 我的收货地址
 */
public class MyAddrActivity extends BaseLoadingFragmentActivity implements UserStatusManager.UserStatusListener {
    /**
     * 姓名
     */
    private ItemInputTextLayout nameLayout;

    /**
     * 联系人地址
     */
    private ItemInputTextLayout addrLayout;

    /**
     * 电话
     */
    private ItemInputTextLayout phoneLayout;

    /**
     * 邮政编码
     */
    private ItemInputTextLayout postCodeLayout;

    /**
     * QQ
     */
    private ItemInputTextLayout qqLayout;

    /**
     * Runs before initData, which calls setTitle on these same fields. Each row's title area is
     * set to 50dp so the five titles line up.
     */
    @Override
    protected void onPreLoading() {
        nameLayout = (ItemInputTextLayout) findViewById(R.id.activity_user_addr_name_layout);
        addrLayout = (ItemInputTextLayout) findViewById(R.id.activity_user_addr_addr_layout);
        phoneLayout = (ItemInputTextLayout) findViewById(R.id.activity_user_addr_phone_layout);
        postCodeLayout = (ItemInputTextLayout) findViewById(R.id.activity_user_addr_post_code_layout);
        qqLayout = (ItemInputTextLayout) findViewById(R.id.activity_user_addr_qq_layout);
        nameLayout.setTitleLayoutParams(DensityUtils.dip2px(activity, 50.0F), 0);
        addrLayout.setTitleLayoutParams(DensityUtils.dip2px(activity, 50.0F), 0);
        phoneLayout.setTitleLayoutParams(DensityUtils.dip2px(activity, 50.0F), 0);
        postCodeLayout.setTitleLayoutParams(DensityUtils.dip2px(activity, 50.0F), 0);
        qqLayout.setTitleLayoutParams(DensityUtils.dip2px(activity, 50.0F), 0);

        commitButton = (TextView) findViewById(R.id.activity_user_addr_commit);
        // The commit tap reaches this activity's onClick through the listener set here.
        commitButton.setOnClickListener(this);
    }

    /**
     * 提交按钮
     */
    private TextView commitButton;

    @Override
    protected void initData() {
        setTitle(getIntent().getStringExtra("title"));
        nameLayout.setTitle(getString(R.string.text_user_address_name));
        addrLayout.setTitle(getString(R.string.text_user_address_address));
        phoneLayout.setTitle(getString(R.string.text_user_address_phone));
        postCodeLayout.setTitle(getString(R.string.text_user_address_post_code));
        qqLayout.setTitle(getString(R.string.text_user_address_QQ));

        // Every value starts empty, only the hints differ. The last argument is 1 for name and
        // address and 2 for phone, post code and QQ.
        nameLayout.setValueData("", getString(R.string.hint_input_address_name), 1);
        addrLayout.setValueData("", getString(R.string.hint_input_address_info), 1);
        phoneLayout.setValueData("", getString(R.string.hint_input_address_phone), 2);
        postCodeLayout.setValueData("", getString(R.string.hint_input_address_post_code), 2);
        qqLayout.setValueData("", getString(R.string.hint_input_address_qq), 2);
        addrLayout.setLines(2);
        // The length limits are 11 characters for phone, 6 for post code and 11 for QQ.
        phoneLayout.setMaxLength(11);
        postCodeLayout.setMaxLength(6);
        qqLayout.setMaxLength(11);

        // From here on UserStatusManager can call fillUserInfo; onDestroy removes the listener.
        UserStatusManager.getInstance().addListener(this);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // The request object is kept in loadTask until onFinish clears it. The screen is switched
        // only when it is not finishing: onHide on success, onLoadFail on failure.
        loadTask = new LoadAddressRequest(this.activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // 显示内容
                if (!isFinishing()) {
                    onHide();
                }
            }

            @Override
            public void onFailure(int failType, String failMsg) {
                super.onFailure(failType, failMsg);
                // 显示失败
                if (!isFinishing()) {
                    onLoadFail();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadTask = null;
            }
        });
        loadTask.execute();
    }

    /**
     * Holds the running load request; it is null before onActivityReady and after onFinish.
     */
    private LoadAddressRequest loadTask;

    /**
     * 检查信息是否正确
     */
    private void checkAndCommit() {
        // 获取值
        String name = nameLayout.getValue().toString().trim();
        // The trimmed strings are what gets submitted, but the checks below get getValueText from
        // each row.
        String addr = addrLayout.getValue().toString().trim();
        String phone = phoneLayout.getValue().toString().trim();
        String postCode = postCodeLayout.getValue().toString().trim();
        String qq = qqLayout.getValue().toString().trim();
        // 检查数据是否正确，如果正确就提交修改，不正确不做操作
        if (!ActivityUtils.checkName(nameLayout.getValueText())) return;
        if (!ActivityUtils.checkAddress(addrLayout.getValueText())) return;
        if (!ActivityUtils.checkPhone(phoneLayout.getValueText())) return;
        if (!ActivityUtils.checkPostCode(postCodeLayout.getValueText())) return;
        if (!ActivityUtils.checkQq(qqLayout.getValueText())) return;
        submitAddress(name, addr, phone, postCode, qq);
        // The dialog is shown right after the request starts, and submitAddress hides it in its
        // onFinish.
        showLoadingDialog(getResources().getString(R.string.dlg_commit_address_info));
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so base class taps are still handled before the commit case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_user_addr_commit:
                checkAndCommit();
                break;
        }
    }

    private SubmitAddressRequest submitTask;

    /**
     * 提交地址数据
     *
     * @param name     姓名
     * @param addr     详细地址
     * @param phone    电话
     * @param postCode 邮政编号
     * @param qq       qq号
     */
    private void submitAddress(String name, String addr, String phone, String postCode, String qq) {
        // onSuccess and onFailure here skip the super calls. On failure the whole screen goes to
        // the onLoadFail state instead of showing a toast.
        submitTask = new SubmitAddressRequest(activity, name, addr, phone, postCode, qq, new NetworkCallback() {
            @Override
            public void onSuccess(Object obj) {
                // 显示修改成功
                if (!isFinishing()) {
                    // Success shows the toast and finishes the screen, so the user returns to the
                    // previous page.
                    ToastUtils.showToast(activity, getResources().getString(R.string.toast_address_update_success));
                    finish();
                }
            }

            @Override
            public void onFailure(int failType, String failMsg) {
                // 显示失败
                if (!isFinishing()) {
                    onLoadFail();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog is hidden only when the activity is not finishing; after a
                // successful submit, finish has already been called.
                submitTask = null;
                if (!isFinishing()) {
                    hideLoadingDialog();
                }
            }
        });
        submitTask.execute();
    }

    @Override
    public int getLoadingMaskId() {
        // The loading mask covers the view with id activity_user_addr.
        return R.id.activity_user_addr;
    }

    @Override
    public void fillUserInfo() {
        // 填充数据显示
        UserStatusBean info = UserSessionManager.getInstance().getUserStatus();
        // Every row is overwritten with the session's values, including empty ones, so anything
        // typed before this call is replaced.
        nameLayout.setValue(info.name);
        addrLayout.setValue(info.address);
        phoneLayout.setValue(info.phone);
        postCodeLayout.setValue(info.postCode);
        qqLayout.setValue(info.qq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addListener call in initData.
        UserStatusManager.getInstance().removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_addr;
    }
}
