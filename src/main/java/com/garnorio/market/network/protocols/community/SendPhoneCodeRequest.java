package com.garnorio.market.network.protocols.community;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.ValidateResult;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import org.json.JSONObject;

/**
 * 发帖前的手机验证：向手机号发验证码；需先做图形验证时结果为 ValidateResult
 */
public class SendPhoneCodeRequest extends BaseRequest<ValidateResult> {

    public SendPhoneCodeRequest(Context context, String phone, Object bindPhone, Object subjectType, NetworkCallback callback) {
        super(context, callback);
        putParam("phone", phone);
        putParam("bindPhone", bindPhone);
        putParam("subjectType", subjectType);
    }

    /**
     * A code that was sent answers no ValidateResult; one only when the server asks for a check first (validateType).
     */
    @Override
    protected ValidateResult parseResult(Object result) throws Exception {
        boolean check = result instanceof JSONObject && !((JSONObject) result).optString("validateType").isEmpty();
        return check ? super.parseResult(result) : null;
    }

    @Override
    protected String getMethod() {
        return "v3.sms.send";
    }
}
