package com.garnorio.market.network.protocols.archive;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 删除当前用户的一个云存档
 */
public class ArchiveDeleteRequest extends BaseRequest<Object> {

    public ArchiveDeleteRequest(Context context, Object archiveId, NetworkCallback callback) {
        super(context, callback);
        putParam("id", archiveId);
    }

    @Override
    protected String getMethod() {
        return "v3.archive.delete";
    }
}
