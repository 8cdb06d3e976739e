package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.bean.user.BulletinBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 个人中心的公告
 */
public class BulletinNetworkTask extends BaseRequest<List<BulletinBean>> {

    public BulletinNetworkTask(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.bulletin.list";
    }
}
