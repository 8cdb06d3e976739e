/*
 * Lets a user request a cash withdrawal to an Alipay account. The static startApply first checks
 * the session user: with no bound phone it shows a phone-binding dialog whose successful bind
 * opens this page, otherwise it opens the page directly. Once the page is ready, loadWithdrawInfo
 * clears the form and fetches the phone, balance and selectable amounts into withdrawInfo and the
 * amount grid. The apply button checks the form fields and the balance before submitApply sends
 * the request. A successful submission shows a notice whose confirm button calls loadWithdrawInfo
 * again, which empties the form and refreshes the balance.
 */
package com.garnorio.market.app.user.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.common.ValidateUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.bean.user.WithdrawInfoBean;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;
import com.garnorio.market.dialog.UpdatePhoneDialog;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.phone.BindPhoneRequest;
import com.garnorio.market.network.protocol.user.wallet.ApplyWithdrawRequest;
import com.garnorio.market.network.protocol.user.wallet.WithdrawInfoRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.securitycode.SecurityCodeForUpdatePhoneView;
import com.garnorio.market.widget.PricesGridView;
import com.yxxinglin.xzid5411.R;

/**
 * 申请提现
 */
public class ApplyWithdrawActivity extends BaseLoadingActivity {

    /**
     * Bound in onPreLoading and emptied again by every loadWithdrawInfo call.
     */
    private EditText nameEt, alipayAccountEt, verificationCodeEt;
    private TextView balanceTv,phoneTv;
    private Button applyBtn;
    private SecurityCodeForUpdatePhoneView securityCodeView;
    private PricesGridView pricesGridView;
    /**
     * Set only when an info load succeeds and not cleared by later loads. While it is null,
     * onClick skips the balance check.
     */
    private WithdrawInfoBean withdrawInfo;
    // 信息加载请求
    private WithdrawInfoRequest infoRequest;
    // 申请提现请求
    private ApplyWithdrawRequest applyRequest;

    /**
     * 申请提现
     */
    public static void startApply(final Context context) {
        // With no user info in the session nothing happens: no dialog and no page.
        EntityUserInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // TextUtils.isEmpty treats a null phone and an empty phone the same way, as unbound.
            if (TextUtils.isEmpty(userInfo.userPhone)) {
                // 进入绑定手机
                UpdatePhoneDialog updatePhoneDialog = new UpdatePhoneDialog(context, "", null);
                updatePhoneDialog.setListener(new UpdatePhoneDialog.OnUpdatePhoneListener() {
                    // Cancelling the binding opens nothing, so the withdraw page is never reached.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSubmit(String phoneNumber, String verificationCode, boolean onlyVerifyCode) {
                        // 形成请求绑定手机
                        BindPhoneRequest request = new BindPhoneRequest(context, "", "", phoneNumber, verificationCode, new NetworkCallback() {

                            @Override
                            public void onSuccess(Object data) {
                                super.onSuccess(data);
                                // The payload is cast to BaseBean. The single code compared here
                                // shows the server's own message; any other code shows the fixed
                                // phone-updated string.
                                BaseBean baseBean = (BaseBean) ((ResponseData) data).data;
                                if ("6051".equals(baseBean.code)) {
                                    ToastUtils.showToast(context, baseBean.msg);
                                } else {
                                    ToastUtils.showToast(context, R.string.toast_phone_is_update);
                                }
                                // Both branches then close every dialog for this context and open
                                // the withdraw page, so the page opens whichever toast was shown.
                                DialogManager.getInstance().dismissAll(context);
                                UserModuleUtils.startApplyWithdrawActivity(context);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                super.onFailure(code, msg);
                                // dismissAll is not called on failure, so the binding dialog stays
                                // up with the server message shown and the user can submit again.
                                ToastUtils.showToast(context, msg);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }
                        });
                        // A new request is built and run on each submit from the dialog.
                        request.execute();
                    }
                });
                // The tip is set before the dialog is shown.
                updatePhoneDialog.setTip("为了账户安全，绑定后可申请提现~");
                DialogManager.getInstance().showDialog(context, updatePhoneDialog);
            } else {
                // A bound phone goes straight to the withdraw page.
                UserModuleUtils.startApplyWithdrawActivity(context);
            }
        }
    }

    @Override
    protected void onPreLoading() {
        nameEt = (EditText) findViewById(R.id.name_et);
        alipayAccountEt = (EditText) findViewById(R.id.alipay_account_et);
        verificationCodeEt = (EditText) findViewById(R.id.verification_code_et);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        balanceTv = (TextView) findViewById(R.id.balance_tv);
        pricesGridView = (PricesGridView) findViewById(R.id.prices_lay);
        securityCodeView = (SecurityCodeForUpdatePhoneView) findViewById(R.id.get_security_btn);
        // Passes phoneTv to the code view. phoneTv stays empty until the info request fills it.
        securityCodeView.setPhoneEt(phoneTv);
        applyBtn = (Button) findViewById(R.id.apply_btn);
        // The activity handles the click itself in onClick.
        applyBtn.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_user_cash_apply_withdraw);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // Runs once the base activity is ready. It also runs again from the success notice after a
        // withdrawal.
        loadWithdrawInfo();

    }

    /**
     * Clears every input, the amount grid and the code view before the request, so a reload after
     * a withdrawal starts from an empty form.
     */
    private void loadWithdrawInfo(){
        nameEt.setText("");
        alipayAccountEt.setText("");
        phoneTv.setText("");
        balanceTv.setText("");
        verificationCodeEt.setText("");
        pricesGridView.removeAllViews();
        securityCodeView.reset();
        // Replaces infoRequest; onFinish sets it back to null whether the request succeeded or
        // failed.
        infoRequest = new WithdrawInfoRequest(activity, new NetworkCallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Responses that arrive while the activity is finishing are ignored.
                if (!ApplyWithdrawActivity.this.isFinishing()) {
                    WithdrawInfoBean withdrawInfoBean = (WithdrawInfoBean) ((ResponseData) data).data;
                    withdrawInfo = withdrawInfoBean;
                    phoneTv.setText(withdrawInfoBean.phone);
                    // The balance is shown exactly as received; for example, 12.5 becomes
                    // 可提现金额12.5元.
                    balanceTv.setText("可提现金额" + withdrawInfoBean.balance + "元");
                    pricesGridView.setPrices(withdrawInfoBean.prices);
                    // onHide removes the loading mask and shows the filled form.
                    onHide();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                if (!ApplyWithdrawActivity.this.isFinishing()) {
                    // 1301: no Alipay account yet, 1204: no phone bound; each opens its page, as
                    // the pocket-money withdraw page does. Failure switches the loading mask to
                    // its failure view instead of hiding it.
                    if (code == 1301) {
                        UserModuleUtils.startMyZfbActivity(activity, true);
                    } else if (code == 1204) {
                        UserModuleUtils.startMyInfoActivity(ApplyWithdrawActivity.this, 1, "bind_phone");
                    }
                    onLoadFail();
                    ToastUtils.showToast(activity, msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared after success and after failure alike.
                infoRequest = null;
            }
        });
        infoRequest.execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.apply_btn:
                String name = nameEt.getText().toString().trim();
                String alipayAccount = alipayAccountEt.getText().toString().trim();
                String verificationCode = verificationCodeEt.getText().toString().trim();
                // The grid amount is an int. Below it is compared with the balance parsed as a
                // double.
                int amount = pricesGridView.getPrice();
                //---------------------信息校验-----------------//
                if(!checkNotEmpty(name,"请填写真实名字！")){
                    return;
                }
                // A name longer than 8 characters is rejected even if isRealName accepts it; for
                // example, a 9-character name stops here.
                if(name.length()>8||!ValidateUtils.isRealName(name)){
                    ToastUtils.showToast(this,"请输入正确的名字格式！");
                    return;
                }
                if(!checkNotEmpty(alipayAccount,"请填写支付宝账号！")){
                    return;
                }
                // The account passes if it is either a phone number or an email address.
                if(!ValidateUtils.isPhoneNumber(alipayAccount)&&!ValidateUtils.isEmail(alipayAccount)){
                    ToastUtils.showToast(this,"请输入正确的支付宝账号格式！");
                    return;
                }
                if(!checkNotEmpty(verificationCode,"请填写手机验证码！")){
                    return;
                }
                //---------------------是否可以提交申请-----------------//
                if (withdrawInfo != null) {
                    try {
                        // Example: with a balance of "30", an amount of 50 stops here with a toast
                        // naming 50元, while an amount of 20 goes on. If the balance cannot be
                        // parsed, the exception is caught and submission goes ahead.
                        if (Double.valueOf(withdrawInfo.balance) < amount) {
                            ToastUtils.showToast(this, "不满" + amount +
                                    "元无法提现哦~快去赚钱吧~");
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                submitApply(name, alipayAccount, verificationCode, amount);
                break;
        }
    }

    private void submitApply(String name,String alipayAccount,String verificationCode,int amount){
        // The dialog stays up until the request's onFinish hides it.
        showLoadingDialog(getResources().getString(R.string.dlg_commit_apply));
        applyRequest = new ApplyWithdrawRequest(activity, alipayAccount, name, verificationCode, amount, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                // Responses are ignored once the page is finishing.
                if (isFinishing()) return;
                ResponseData response = (ResponseData) data;
                // The response data is used directly as the notice text. Confirming dismisses the
                // notice and reloads the form through loadWithdrawInfo.
                NoticeDialog noticeDialog = new NoticeDialog(ApplyWithdrawActivity.this)
                        .setTitle("提现申请成功").setNotice((CharSequence) response.data).setSureText("好的")
                        .setDismissOnSure(true).setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadWithdrawInfo();
                            }
                        });
                noticeDialog.show();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // Failure only shows a toast. The inputs are kept so the user can submit again.
                ToastUtils.showToast(activity, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // applyRequest is cleared even when the page is finishing; the loading dialog is
                // hidden only on a live page.
                applyRequest = null;
                if (isFinishing()) return;
                hideLoadingDialog();
            }
        });
        applyRequest.execute();
    }

    /**
     * Shows the tip and returns false for null or empty text; otherwise returns true.
     */
    private boolean checkNotEmpty(String text,String tip){
        if(TextUtils.isEmpty(text)) {
            ToastUtils.showToast(this, tip);
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_withdraw;
    }

    @Override
    public int getLoadingMaskId() {
        // The loading mask covers this view. onHide and onLoadFail switch it to the content or to
        // the failure view.
        return R.id.activity_user_wallet;
    }
}
