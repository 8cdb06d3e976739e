package com.garnorio.market.network.protocols.user.points;

import android.content.Context;

import com.garnorio.market.bean.find.NewUserTaskBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 新手积分任务及当前用户的完成情况
 */
public class NewUserTaskRequest extends BaseRequest<List<NewUserTaskBean>> {

    public NewUserTaskRequest(Context context, NetworkCallback callback) {
        super(context, callback);
    }

    @Override
    protected String getMethod() {
        return "v3.pointTask.newUserList";
    }
}
