package com.garnorio.market.network.protocols.archive;

import android.content.Context;

import com.garnorio.market.bean.archive.ArchiveBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.util.List;

/**
 * 有云存档的游戏，一页
 */
public class ArchiveGameListRequest extends BaseRequest<List<ArchiveBean>> {

    public ArchiveGameListRequest(Context context, int page, int size, NetworkCallback callback) {
        super(context, callback);
        putParam("page", page);
        putParam("size", size);
    }

    @Override
    protected String getMethod() {
        return "v3.archiveGame.list";
    }
}
