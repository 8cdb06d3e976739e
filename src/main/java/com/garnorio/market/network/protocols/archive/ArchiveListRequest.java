package com.garnorio.market.network.protocols.archive;

import android.content.Context;

import com.garnorio.market.bean.archive.ArchiveItemBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 一个游戏（包名 key）的云存档，一页
 */
public class ArchiveListRequest extends BaseRequest<List<ArchiveItemBean>> {

    public ArchiveListRequest(Context context, int page, int size, String packageName, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
        putParam("packageName", packageName);
    }

    @Override
    protected String getMethod() {
        return "v3.archive.list";
    }
}
