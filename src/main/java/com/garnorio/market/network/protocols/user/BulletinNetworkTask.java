package com.garnorio.market.network.protocols.user;

import android.content.Context;

import com.garnorio.market.bean.user.BulletinBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.utils.user.UserNoticeManager;

import org.json.JSONObject;

import java.util.List;

/**
 * 个人中心的公告；取到后把最新一条通知公告栏
 */
public class BulletinNetworkTask extends BaseRequest<List<BulletinBean>> {

    public BulletinNetworkTask(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected void onResponse(JSONObject response) {
        List<BulletinBean> list = getResult();
        if (list != null && !list.isEmpty()) {
            UserNoticeManager.getInstance().notifyBulletinLoaded(list.get(0));
        }
    }

    @Override
    protected String getMethod() {
        return "v3.bulletin.list";
    }
}
