/*
 * Lets the user pick an amount of CC coins to recharge, either from server-supplied presets or by
 * typing one, then creates a recharge order and moves on to the payment screen. onActivityReady
 * loads RechargeDataRequest, and showRechargeData builds one preset tile per amount, then the
 * input field and an optional activity note. selectedView holds the current choice, a preset
 * TextView or the EditText; each change clears the old selection through setItemSelected before
 * marking the new one. The recharge button checks the amount and calls requestRechargeOrder, and
 * the result opens MyWalletOrderInfoActivity either directly or through a dialog, depending on
 * UserSessionManager permission.
 */
package com.garnorio.market.app.user.wallet;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.widget.CustomGridLayout;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.pay.EntityOrderInfoBean;
import com.garnorio.market.bean.user.RechargeDataBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.dialog.SingleButtonDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.wallet.RechargeDataRequest;
import com.garnorio.market.network.protocol.user.wallet.RechargeOrderRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 充值虫币
 */
public class MyWalletRechargeCCActivity extends BaseLoadingActivity {

    private LinearLayout contentLayout;
    private CustomGridLayout gridLayout;
    private TextView noticeView;
    private TextView valueView;
    private TextView rechargeButton;

    private ViewGroup activityLayout;
    private TextView activityTitleView;
    private TextView activityContentView;

    /**
     * Null until the data loads; the first preset becomes its default, and the recharge button
     * does nothing while it is null.
     */
    private View selectedView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_wallet_cc_recharge;
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.activity_user_wallet_cc_recharge;
    }

    @Override
    protected void onPreLoading() {
        contentLayout = (LinearLayout) findViewById(R.id.activity_user_wallet_cc_recharge_content_layout);
        gridLayout = (CustomGridLayout) findViewById(R.id.activity_user_wallet_cc_recharge_gridlayout);
        noticeView = (TextView) findViewById(R.id.activity_user_wallet_cc_recharge_notice);
        valueView = (TextView) findViewById(R.id.activity_user_wallet_cc_recharge_value);
        rechargeButton = (TextView) findViewById(R.id.activity_user_wallet_cc_recharge_btn);
        activityLayout = (ViewGroup) findViewById(R.id.activity_user_wallet_cc_recharge_activity_layout);
        activityTitleView = (TextView) findViewById(R.id.activity_user_wallet_cc_recharge_activity_title);
        activityContentView = (TextView) findViewById(R.id.activity_user_wallet_cc_recharge_activity_content);
        rechargeButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_user_wallet_cc_recharge);
    }

    @Override
    protected void onActivityReady(Context context) {
        // On success the options are filled and the loading mask is hidden; on failure the failure
        // view is shown.
        super.onActivityReady(context);
        // Success fills the options and hides the loading mask; failure shows the failure view.
        RechargeDataRequest rechargeDataRequest = new RechargeDataRequest(activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                RechargeDataBean rechargeDataBean = (RechargeDataBean) responseData.data;
                showRechargeData(rechargeDataBean);
                onHide();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                onLoadFail();
            }
        });
        rechargeDataRequest.execute();
    }

    /**
     * 显示充值数据
     *
     * @param rechargeDataBean
     */
    private void showRechargeData(RechargeDataBean rechargeDataBean) {
        // The notice is added in parentheses only when the server sends a non-empty one.
        if (!TextUtils.isEmpty(rechargeDataBean.notice)) {
            noticeView.setText("请选择充值数据(" + rechargeDataBean.notice + ")");
        }
        List<RechargeDataBean.AmountItem> itemList = rechargeDataBean.amountList;
        int count = itemList.size();
        // The index is passed so the first tile can become the default choice.
        for (int i = 0; i < count; i++) {
            RechargeDataBean.AmountItem amountItem = itemList.get(i);
            addAmountItem(i, gridLayout, amountItem.label, amountItem.value);
        }
        addInputItem();
        // The activity block is shown only when its content is non-empty; its title is fixed.
        showActivityInfo(!TextUtils.isEmpty(rechargeDataBean.activityContent), "活动说明", rechargeDataBean.activityContent);
    }

    /**
     * 添加选项
     *
     * @param position
     * @param parent
     * @param label
     * @param value
     */
    private void addAmountItem(int position, ViewGroup parent, final String label, String value) {
        TextView item = (TextView) ViewUtils.inflate(activity, R.layout.layout_recharge_num);
        item.setText(label);
        // The tag holds the value later sent to the server, while the label is what is shown and
        // echoed as the pay amount.
        item.setTag(value);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 还原原来的
                MyWalletRechargeCCActivity.this.setItemSelected(false);
                selectedView = v;
                // 设置选中状态
                MyWalletRechargeCCActivity.this.setItemSelected(true);

                showPayAmount(label);
            }
        });
        // Position 0 is selected and its amount shown before any tap; with an empty list nothing
        // is selected until the input gets focus.
        if (position == 0) {
            selectedView = item;
            setItemSelected(true);
            //  显示应付金额
            showPayAmount(label);
        }
        parent.addView(item);
    }

    /**
     * 设置要付的钱
     *
     * @param money
     */
    private void showPayAmount(String money) {
        valueView.setText(getString(R.string.text_formatted_cc_money_pay, money));
    }

    /**
     * 添加输入选项
     */
    private void addInputItem() {
        final EditText inputEdit = (EditText) ViewUtils.inflate(activity, R.layout.layout_recharge_input_num);
        inputEdit.setHint(R.string.text_user_wallet_cc_recharge_other);
        // 选择后弹出输入法
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtils.hideSoftInput(activity, v);
                } else {
                    // Focus selects the input only if it is not already selected; empty text is
                    // shown as "0", e.g. "0虫币".
                    if (!v.equals(selectedView)) {
                        // 设置为未选中状态
                        setItemSelected(false);
                        selectedView = v;
                        // 更改状态，弹出键盘
                        setItemSelected(true);
                        KeyboardUtils.showSoftInput(activity, v);
                        String valueStr = inputEdit.getText().toString();
                        if (TextUtils.isEmpty(valueStr)) {
                            valueStr = "0";
                        }
                        showPayAmount(valueStr + "虫币");
                    }
                }
            }
        });
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch makes the field focusable again, because deselecting it through
                // setItemSelected(false) turns focusability off; returning false lets normal touch
                // handling continue.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                return false;
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry: editable.replace below runs this watcher again, and the
            // nested call returns at once while the flag is set.
            boolean kill;

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                if (kill) {
                    return;
                }
                kill = true;
                StringBuffer buffer = new StringBuffer(editable.toString());
                // Strips one leading zero when there is more than one character, e.g. "05" becomes
                // "5", while a lone "0" is kept.
                if (buffer.length() > 1 && buffer.toString().startsWith("0")) {
                    buffer.delete(0, 1);
                    kill = true;
                }
                if (kill) {
                    editable.replace(0, editable.length(), buffer);
                }
                kill = false;
                String valueStr = editable.toString();
                if (TextUtils.isEmpty(valueStr)) {
                    valueStr = "0";
                }
                showPayAmount(valueStr + "虫币");
            }
        });
        contentLayout.addView(inputEdit);
    }

    /**
     * 设置某个ITEM选中状态
     *
     * @param isSelected
     */
    private void setItemSelected(boolean isSelected) {
        // Deselecting also drops focusability, which is why the input's touch listener restores
        // it; nothing happens while selectedView is null.
        if (selectedView != null) {
            selectedView.setFocusable(isSelected);
            selectedView.setFocusableInTouchMode(isSelected);
            selectedView.requestFocus();
            selectedView.setSelected(isSelected);
        }
    }

    /**
     * 显示活动说明
     *
     * @param isShow
     * @param title
     * @param content
     */
    private void showActivityInfo(boolean isShow, String title, String content) {
        activityLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        activityTitleView.setText(title);
        activityContentView.setText(content);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_user_wallet_cc_recharge_btn:
                // Both presets and the EditText pass this check, since EditText is a TextView.
                if (selectedView instanceof TextView) {
                    TextView selectedText = (TextView) selectedView;
                    boolean isInput = selectedText instanceof EditText;
                    String payAmount = "";
                    if (isInput) {
                        // Typed text must parse as an int, so "" or "12.5" is rejected with a
                        // toast.
                        try {
                            payAmount = selectedText.getText().toString();
                            Integer.parseInt(payAmount);
                        } catch (Exception e) {
                            ToastUtils.showToast(activity, R.string.toast_input_correct_change);
                            return;
                        }
                    } else {
                        if (selectedText.getTag() == null) {
                            ToastUtils.showToast(activity, R.string.toast_choice_correct_change);
                            return;
                        }
                        payAmount = selectedText.getTag().toString();
                    }
                    // Amounts below 1 are rejected, e.g. "0"; a preset tag that does not parse
                    // keeps i at 0 and is rejected the same way.
                    int i = 0;
                    try {
                        i = Integer.parseInt(payAmount);
                    } catch (Exception e) {
                    }
                    if (i < 1) {
                        ToastUtils.showToast(activity, R.string.toast_get_correct_change_to_low);
                        return;
                    }
                    requestRechargeOrder(payAmount);
                }
                break;
        }
    }

    /**
     * 请求连接订单
     *
     * @param amount
     */
    public void requestRechargeOrder(String amount) {
        showLoadingDialog(getString(R.string.dlg_get_order_info));
        RechargeOrderRequest request = new RechargeOrderRequest(activity, amount, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                final EntityOrderInfoBean orderInfoBean = (EntityOrderInfoBean) responseData.data;

                // The permission is looked up by this class's simple name; with it, a choice
                // dialog is shown, and without it the order screen opens directly.
                if (UserSessionManager.getInstance().hasPermission(MyWalletRechargeCCActivity.class.getSimpleName())) {
                    showPayChoiceDialog(orderInfoBean);
                } else {
                    UserModuleUtils.startMyWalletOrderInfoActivity(activity, orderInfoBean);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                ToastUtils.showToast(activity, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog is hidden only while the activity is not finishing.
                if(!MyWalletRechargeCCActivity.this.isFinishing()){
                    hideLoadingDialog();
                }
            }
        });
        request.execute();
    }

    /**
     * 支付方式选择
     *
     * @param orderInfoBean
     */
    private void showPayChoiceDialog(final EntityOrderInfoBean orderInfoBean) {
        // 支付方式选择
        NoticeDialog dialog = new SingleButtonDialog(activity, false)
                .setCloseListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserModuleUtils.startMyWalletOrderInfoActivity(activity, orderInfoBean);
                    }
                }).setSureListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserModuleUtils.startMyWalletOrderInfoActivity(activity, orderInfoBean);
                        UserModuleUtils.startMyInfoActivityMoResult(activity);
                    }
                });
        DialogManager.getInstance().showDialog(this, dialog);
    }

}
