package com.garnorio.market.network.protocols.user.phone;

import android.content.Context;

import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 给当前用户绑定或更换手机号（更换时带原号码与其验证码）；结果 code 为 "6051" 时带提示 msg；成功后记入会话
 */
public class BindPhoneRequest extends BaseRequest<BaseBean> {

    public BindPhoneRequest(Context context, String oldPhone, String oldCode, String phone, String code, NetworkCallback callback) {
        super(context, callback);
        putParam("oldPhone", oldPhone);
        putParam("oldCode", oldCode);
        putParam("phone", phone);
        putParam("code", code);
    }

    public BindPhoneRequest(Context context, String phone, String code, NetworkCallback callback) {
        this(context, "", "", phone, code, callback);
    }

    @Override
    protected void onResponse(JSONObject response) {
        UserSessionManager.getInstance().setUserPhone(getParams().get("phone"));
    }

    @Override
    protected String getMethod() {
        return "v3.user.bindPhone";
    }
}
