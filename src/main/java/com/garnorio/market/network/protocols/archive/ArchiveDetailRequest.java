package com.garnorio.market.network.protocols.archive;

import android.content.Context;

import com.garnorio.market.bean.archive.ArchiveDetailBean;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 一个游戏的存档详情（游戏信息与包名）
 */
public class ArchiveDetailRequest extends BaseRequest<ArchiveDetailBean> {

    public ArchiveDetailRequest(Context context, Object archiveId, String archiveName, NetworkCallback callback) {
        super(context, callback);
        putParam("id", archiveId);
        putParam("name", archiveName);
    }

    @Override
    protected String getMethod() {
        return "v3.archiveGame.detail";
    }
}
