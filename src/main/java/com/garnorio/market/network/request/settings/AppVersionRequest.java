package com.garnorio.market.network.request.settings;

import android.content.Context;

import com.garnorio.common.AppConfig;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.file.ChannelHelper;

/**
 * 检查本应用有无新版本：有时结果为新版本信息，已是最新时结果为空
 */
public class AppVersionRequest extends BaseRequest<EntityAppCheckUpdateBean> {

    public AppVersionRequest(Context context, NetworkCallback callback) {
        super(context, callback);
        putParam("versionCode", AppConfig.getInstance().getVersionCode(context));
        putParam("channel", ChannelHelper.getInstance(context).getChannelCode());
    }

    /**
     * 0 表示已是最新版本，1 表示有更新（见 getUpdateBean）
     */
    public int getUpdateState() {
        return getResult() != null ? 1 : 0;
    }

    public EntityAppCheckUpdateBean getUpdateBean() {
        return getResult();
    }

    @Override
    protected String getMethod() {
        return "v3.appVersion.check";
    }
}
