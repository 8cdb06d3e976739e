package com.garnorio.market.network.upload.request;

import android.content.Context;

import com.garnorio.market.bean.settings.TokenBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 取文件上传凭证（token 与存放路径前缀 keyPrefix）
 */
public class TokenRequest extends BaseRequest<TokenBean> {

    public TokenRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.uploadToken.info";
    }
}
