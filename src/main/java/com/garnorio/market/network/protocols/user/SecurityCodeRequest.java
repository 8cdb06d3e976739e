package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import org.json.JSONObject;

/**
 * 向手机号发短信验证码（type 为用途）。结果为 verificationKey：为空表示已发出；不为空表示需先做额外验证，
 * 用户填入验证码后再次请求时带上
 */
public class SecurityCodeRequest extends BaseRequest<String> {

    public SecurityCodeRequest(Context context, String type, String phone, String verificationKey, NetworkCallback callback) {
        super(context, callback);
        putParam("type", type);
        putParam("phone", phone);
        putParam("verificationKey", verificationKey);
    }

    @Override
    protected String parseResult(Object result) throws Exception {
        return result instanceof JSONObject ? ((JSONObject) result).optString("verificationKey") : super.parseResult(result);
    }

    @Override
    protected String getMethod() {
        return "v3.sms.send";
    }
}
