package com.garnorio.market.network.api.config;

import android.content.Context;

import com.garnorio.market.bean.settings.CategoryItemBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 一组图标入口（slug 为图标组名，如 "appicon-v4-fenleidingbubiaoqian"）
 */
public class IconListRequest extends BaseRequest<List<CategoryItemBean>> {

    public IconListRequest(Context context, String slug, NetworkCallback callback) {
        super(context, callback);
        putParam("slug", slug);
    }

    @Override
    protected String getMethod() {
        return "v3.iconList.list";
    }
}
