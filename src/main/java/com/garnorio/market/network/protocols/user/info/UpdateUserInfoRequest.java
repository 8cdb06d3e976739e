package com.garnorio.market.network.protocols.user.info;

import android.content.Context;

import com.garnorio.market.bean.BaseBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserSessionManager;

import org.json.JSONObject;

/**
 * 修改当前用户资料的一项（key 为 nick_name、sex、signature 等）；结果 code 为 "6051" 时带提示 msg；成功后记入会话
 */
public class UpdateUserInfoRequest extends BaseRequest<BaseBean> {

    public UpdateUserInfoRequest(Context context, String key, String value, NetworkCallback callback) {
        super(context, callback);
        putParam("key", key);
        putParam("value", value);
    }

    @Override
    protected void onResponse(JSONObject response) {
        String value = getParams().get("value");
        UserSessionManager session = UserSessionManager.getInstance();
        switch (getParams().get("key")) {
            case "nick_name":
                session.setNickName(value);
                break;
            case "sex":
                session.setUserSex(value);
                break;
            case "signature":
                session.setUserSignature(value);
                break;
            default:
                break;
        }
    }

    @Override
    protected String getMethod() {
        return "v3.user.update";
    }
}
