/*
 * Pays an order, identified by tn from the intent, with a prepaid card and then polls for the
 * result. Card types and their values arrive in the intent as a JSON array. The type grid sets
 * selectedCardId and fills the value grid, whose choice becomes token. Submitting sends the card
 * number and password. On success, handler message 0 drives a poll loop through queryPayResult,
 * capped by request_times from the intent. When the cap is reached the page finishes and reports
 * 204 to PayStatisticsManager; leaving by back or onFinishPage reports 203.
 */
package com.garnorio.market.app.user.wallet;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.pay.EntityRechargeCardTypeBean;
import com.garnorio.market.bean.pay.PayResultBean;
import com.garnorio.market.countdown.PayStatisticsManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.user.wallet.QueryPayResultRequest;
import com.garnorio.market.network.protocol.user.wallet.RechargeCardRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.widget.tags.UserRechargeCardTypeGridView;
import com.garnorio.market.widget.tags.UserRechargeCardValueGridView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 充值卡充值
 */

public class MyRechargeCardActivity extends BaseActionbarActivity implements UserRechargeCardTypeGridView.TypeClickListener, UserRechargeCardValueGridView.ValueClickListener {


    private UserRechargeCardTypeGridView typeGridView;
    private UserRechargeCardValueGridView valueGridView;

    private EditText cardNoEt, pwdEt;
    private ImageView cardNoClearIv, pwdClearIv;
    private TextView rechargeBtn;

    private List<EntityRechargeCardTypeBean> cardValues;
    /**
     * tn is sent with the recharge request and with every result query. selectedCardId and token
     * are set by the two grids.
     */
    private String tn, selectedCardId, token;

    /**
     * Cap on poll rounds, taken from request_times. If the extra is missing it is 0, so the first
     * message ends the page without running any query.
     */
    private int requestTimes;

    /**
     * Rounds done so far; reset to 0 on each successful submission.
     */
    private int queryCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_recharge_card;
    }

    @Override
    protected void initLayout() {
        typeGridView = (UserRechargeCardTypeGridView) findViewById(R.id.activity_user_recharge_card_type_gridview);
        valueGridView = (UserRechargeCardValueGridView) findViewById(R.id.activity_user_recharge_card_value_gridview);
        typeGridView.setOnTypeItemClick(this);
        valueGridView.setOnValueItemClick(this);

        cardNoEt = (EditText) findViewById(R.id.activity_user_recharge_card_no);
        cardNoClearIv = (ImageView) findViewById(R.id.activity_user_recharge_card_no_clear);
        pwdEt = (EditText) findViewById(R.id.activity_user_recharge_card_pwd);
        pwdClearIv = (ImageView) findViewById(R.id.activity_user_recharge_card_pwd_clear);
        rechargeBtn = (TextView) findViewById(R.id.activity_user_recharge_card_btn);
        rechargeBtn.setOnClickListener(this);

        ActivityUtils.bindClearButton(cardNoClearIv, cardNoEt);
        ActivityUtils.bindClearVisibility(cardNoClearIv, cardNoEt);
        ActivityUtils.bindClearButton(pwdClearIv, pwdEt);
        ActivityUtils.bindClearVisibility(pwdClearIv, pwdEt);
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.text_wallet_recharge_card);
        Intent data = getIntent();
        // This method fills typeGridView below, so it depends on initLayout having run first.
        tn = data.getStringExtra("tn");
        requestTimes = data.getIntExtra("request_times", 0);
        String cardValue = data.getStringExtra("data");
        // 总值列表
        cardValues = new ArrayList<>();
        // Parse errors are swallowed. Types parsed before the error are kept; for example, a bad
        // third object leaves two types, and a missing or malformed extra leaves the list empty.
        try {
            JSONArray jarr = new JSONArray(cardValue);
            EntityRechargeCardTypeBean cardTypeBean;
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jobj = jarr.getJSONObject(i);
                cardTypeBean = new EntityRechargeCardTypeBean(jobj);
                cardValues.add(cardTypeBean);
            }
        } catch (Exception e) {
        }

        typeGridView.setEntitiyRechargeCardValueBean(cardValues);
        // Preselects the first type. With an empty list onTypeSelected does nothing and the value
        // grid is never filled.
        onTypeSelected(0);
    }

    @Override
    public void onValueSelected(String token) {
        // The chosen card value, sent as the recharge request's token; the order's tn stays.
        this.token = token;
    }

    @Override
    public void onTypeSelected(int position) {
        // Positions outside the list are ignored, and the previous selection stays.
        if (cardValues != null && cardValues.size() > position) {
            EntityRechargeCardTypeBean bean = cardValues.get(position);
            // 充值卡类型id
            selectedCardId = bean.typeId;
            // 充值卡值
            valueGridView.setEntitiyRechargeCardValueBean(bean.values);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_user_recharge_card_btn:
                // Only emptiness is checked. The card number and password are sent as typed,
                // without trimming.
                String cardNo = cardNoEt.getText().toString();
                if (TextUtils.isEmpty(cardNo)) {
                    ToastUtils.showToast(activity, R.string.toast_recharge_card_no_sn);
                    return;
                }
                String cardPwd = pwdEt.getText().toString();
                if (TextUtils.isEmpty(cardPwd)) {
                    ToastUtils.showToast(activity, R.string.toast_recharge_card_no_pwd);
                    return;
                }
                submitRecharge(cardNo, cardPwd);
                break;
        }
    }

    /**
     * 提交充值
     */
    private void submitRecharge(String cardNo, String cardPwd) {
        // This dialog is replaced by the query dialog on success. It is hidden on a failed submit,
        // on code "0002", or when polling ends.
        showLoadingDialog(getString(R.string.dlg_recharge_card_pay));
        RechargeCardRequest request = new RechargeCardRequest(activity, tn, selectedCardId, token, cardNo, cardPwd, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (isFinishing()) return;
                // Resetting the count gives each submission the full request_times rounds.
                queryCount = 0;
                showLoadingDialog(getString(R.string.dlg_inquire_pay_result));
                // Message 0 enters the poll loop in handleMessage.
                sendEmptyMessage(0);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                hideLoadingDialog();
                ToastUtils.showToast(activity, errorMessage);
            }
        });
        request.execute();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 轮询支付结果，达到查询次数上限后结束页面
        if (msg.what == 0) {
            // Each message 0 either runs one more query or, once queryCount reaches requestTimes,
            // ends the page. For example, with requestTimes 3 there are at most 3 queries, and the
            // fourth message finishes the page.
            if (queryCount >= requestTimes) {
                hideLoadingDialog();
                finish();
                PayStatisticsManager.getInstance().onPayResult(204);
            } else {
                queryCount++;
                queryPayResult();
            }
        }
    }

    /**
     * 查询支付结果
     */
    private void queryPayResult() {
        QueryPayResultRequest request = new QueryPayResultRequest(activity, tn, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                PayResultBean resultBean = (PayResultBean) responseData.data;
                // "0000" raises the count to the cap and sends message 0 at once, so the next
                // handler pass finishes the page. "0002" hides the dialog and stops polling while
                // the page stays open. Any other code retries after one second.
                if ("0000".equals(resultBean.code)) {
                    queryCount = requestTimes;
                    sendEmptyMessage(0);
                } else if ("0002".equals(resultBean.code)) {
                    hideLoadingDialog();
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
                // The result message is shown as a toast in every branch.
                ToastUtils.showToast(activity, resultBean.msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                ToastUtils.showToast(activity, errorMessage);
                // A failed query also uses up a round and retries after one second.
                sendEmptyMessageDelayed(0, 1000);
            }
        });
        request.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both back and onFinishPage report 203. The end of polling reports 204 from
        // handleMessage.
        PayStatisticsManager.getInstance().onPayResult(203);
    }

    @Override
    public void onFinishPage() {
        super.onFinishPage();
        PayStatisticsManager.getInstance().onPayResult(203);
    }
}
