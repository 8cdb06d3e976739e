package com.garnorio.market.network.protocols.archive;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 用新上传的文件覆盖一个已有云存档：新名字、文件在存储中的路径与大小
 */
public class ArchiveUpdateRequest extends BaseRequest<Object> {

    public ArchiveUpdateRequest(Context context, Object archiveId, String name, String filePath, long fileSize, NetworkCallback callback) {
        super(context, callback);
        putParam("id", archiveId);
        putParam("name", name);
        putParam("filePath", filePath);
        putParam("fileSize", fileSize);
    }

    @Override
    protected String getMethod() {
        return "v3.archive.update";
    }
}
