package com.garnorio.market.network.request.update;

import android.content.Context;

import com.garnorio.market.bean.settings.EntityUpdateAppBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.PackageInfoUtils;

import java.util.List;

/**
 * 把本机已装应用的版本发给服务器，取回有更新的那些并记到 PackageInfoUtils（setNeedRefresh 为真时先重读已装应用）
 */
public class AppUpdateListRequest extends BaseRequest<List<EntityUpdateAppBean>> {

    private boolean needRefresh;

    public AppUpdateListRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void execute() {
        if (needRefresh) {
            PackageInfoUtils.getInstance().init(context);
        }
        putParam("apps", PackageInfoUtils.getInstance().toJsonArray().toString());
        super.execute();
    }

    @Override
    protected List<EntityUpdateAppBean> parseResult(Object result) throws Exception {
        List<EntityUpdateAppBean> updates = super.parseResult(result);
        for (EntityUpdateAppBean update : updates) {
            PackageInfoUtils.getInstance().bindUpdateInfo(context, update.pkg, update);
        }
        return updates;
    }

    @Override
    protected String getMethod() {
        return "v3.appUpdate.list";
    }
}
