/*
 * Base for profile rows whose value is saved through UpdateUserInfoRequest as a key and value.
 * updateField shows a loading dialog and sends the request. On success, it passes the sent value
 * to updateDesc, which subclasses override to store and announce it. Failures show the server
 * message. Subclasses call it with their own field key, such as nick_name or sex.
 */
package com.garnorio.market.widget.user.info;

import android.content.Context;
import android.util.AttributeSet;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.info.UpdateUserInfoRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

/**
 * 可以修改的数据
 *
 */

public abstract class UserInfoItemUpdateTextView extends UserInfoItemTextView {

    public UserInfoItemUpdateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 更新字段
     */
    protected void updateField(final String modifyKey, final String modifyValue) {
        showLoadingDialog(getResources().getString(R.string.dlg_post_data_ing));
        UpdateUserInfoRequest requestBuilder = new UpdateUserInfoRequest(getContext(), modifyKey, modifyValue,
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // Assumes the success payload is a ResponseData whose data is a BaseBean;
                        // any other type throws ClassCastException here.
                        ResponseData responseData = (ResponseData) data;
                        BaseBean baseBean = (BaseBean) responseData.data;
                        // A 6051 code shows the server's message, but the value is still applied
                        // below, as in any other success.
                        if ("6051".equals(baseBean.code)) {
                            ToastUtils.showToast(getContext(),baseBean.msg);
                        }
                        updateDesc(modifyValue);
                    }

                    @Override
                    public void onFailure(int stateCode, String loadMessage) {
                        super.onFailure(stateCode, loadMessage);
                        ToastUtils.showToast(getContext(),loadMessage);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Qualified with the outer class so the loading dialog of this view is
                        // dismissed from inside the anonymous callback.
                        UserInfoItemUpdateTextView.this.dismissLoadingDialog();
                    }
                });
        requestBuilder.execute();
    }
}
