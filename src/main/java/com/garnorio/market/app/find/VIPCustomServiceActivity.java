/*
 * Fetches the VIP service message, phone number and QQ and lets the user copy them.
 * onActivityReady starts the request. On success the response is stored in service, fillContent
 * writes the texts and attaches the click listeners, and the mask is hidden. Tapping the QQ text
 * opens a QQ chat, while the two buttons copy the QQ or the phone number to the clipboard through
 * onClick.
 */
package com.garnorio.market.app.find;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.user.vip.VipCustomServiceBean;
import com.garnorio.market.network.protocols.user.VipCustomServiceProtocol;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.user.QqManager;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

/**
 * VIP专属客服页面
 */
public class VIPCustomServiceActivity extends BaseLoadingActivity {

    private TextView msgText, telText, qqText, telButton, qqButton;
    /**
     * This stays null until the request succeeds. The click handlers read it, and they are only
     * attached in fillContent, after it is assigned.
     */
    private VipCustomServiceBean service;

    @Override
    protected void onPreLoading() {
        msgText = (TextView) findViewById(R.id.activity_vip_custom_msg);
        telText = (TextView) findViewById(R.id.activity_vip_custom_tel);
        qqText = (TextView) findViewById(R.id.activity_vip_custom_qq);
        telButton = (TextView) findViewById(R.id.activity_vip_custom_tel_btn);
        qqButton = (TextView) findViewById(R.id.activity_vip_custom_qq_btn);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_vip_custom_1);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // On success, stores the service info, fills the views and hides the mask. On failure,
        // shows the failure view.
        VipCustomServiceProtocol customProtocol = new VipCustomServiceProtocol(this.activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                service = (VipCustomServiceBean) responseData.data;
                fillContent();
                onHide();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                onLoadFail();
            }
        });
        customProtocol.execute();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.activity_vip_custom_qq_btn) {
            // Each button copies the raw value, not the formatted text shown in the matching view.
            IntentUtils.copyToClipboard((Context) activity, (CharSequence) service.qq);
        } else if (id == R.id.activity_vip_custom_tel_btn) {
            IntentUtils.copyToClipboard((Context) activity, (CharSequence) service.tel);
        }
    }

    private void fillContent() {
        msgText.setText(service.message);
        // The shown texts are built from resource formats, with the raw tel and qq values filled
        // in.
        telText.setText(String.format(getString(R.string.text_vip_custom_tel), service.tel));
        qqText.setText(String.format(getString(R.string.text_vip_custom_qq), service.qq));
        qqText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.openQQChat(activity, service.qq);
            }
        });
        // The button listeners are attached here rather than in onPreLoading, so the buttons are
        // wired only after service holds data.
        telButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_costom_service;
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.activity_vip_custom_service;
    }
}
