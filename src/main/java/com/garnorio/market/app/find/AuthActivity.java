package com.garnorio.market.app.find;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.user.AuthInfoBean;
import com.garnorio.market.network.protocols.user.AuthTaskDetailProtocol;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.file.IntentUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 申请认证页面
 */
public class AuthActivity extends BaseLoadingActivity {

    private LinearLayout desLayout;
    private TextView todoText, qqText, copyButton;

    @Override
    protected void onPreLoading() {
        desLayout = (LinearLayout) findViewById(R.id.layout_des);
        todoText = (TextView) findViewById(R.id.text_auth_todo);
        qqText = (TextView) findViewById(R.id.text_contact_qq);
        copyButton = (TextView) findViewById(R.id.btn_copy);
    }

    @Override
    protected void initData() {
        setTitle(R.string.text_request_auth);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        AuthTaskDetailProtocol authTaskDetailProtocol = new AuthTaskDetailProtocol(context, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                // protocolBean is final so the click listener below can capture it; the button
                // copies the QQ value from this response.
                final AuthInfoBean protocolBean = (AuthInfoBean) responseData.data;
                addAuthItems(protocolBean);
                todoText.setText(protocolBean.todo);
                qqText.setText("客服QQ：" + protocolBean.qq);
                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtils.copyToClipboard((Context) AuthActivity.this.activity, (CharSequence) protocolBean.qq);
                    }
                });
                onHide();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Code 1600 shows the server message as the no-data text. Any other failure shows
                // the failure view.
                if (code == 1600) {
                    onNoDataTextChanged((CharSequence) msg);
                } else {
                    onLoadFail();
                }
            }
        });
        authTaskDetailProtocol.execute();
    }

    /**
     * Adds one inflated row per description, in list order, and labels each row with its 1-based
     * position: with three descriptions the rows read "1.", "2." and "3.". Rows are appended to
     * desLayout, so calling this twice adds the rows a second time.
     */
    protected void addAuthItems(AuthInfoBean contentBean) {
        for (int i = 0; i < contentBean.descriptions.size(); i++) {
            View view = ViewUtils.inflate(activity, R.layout.layout_list_item_auth);
            desLayout.addView(view);
            TextView noTextView = (TextView) view.findViewById(R.id.text_auth_des_no);
            TextView desTextView = (TextView) view.findViewById(R.id.text_auth_des_content);
            noTextView.setText((i + 1) + ".");
            desTextView.setText(contentBean.descriptions.get(i));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_request_auth;
    }

    @Override
    public int getLoadingMaskId() {
        return R.id.layout_auth_all;
    }

}
