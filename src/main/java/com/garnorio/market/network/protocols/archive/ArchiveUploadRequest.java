package com.garnorio.market.network.protocols.archive;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 登记一个新上传的云存档：游戏包名、存档名、文件在存储中的路径与大小
 */
public class ArchiveUploadRequest extends BaseRequest<Object> {

    public ArchiveUploadRequest(Context context, String packageName, String name, String filePath, long fileSize, NetworkCallback callback) {
        super(context, callback);
        putParam("packageName", packageName);
        putParam("name", name);
        putParam("filePath", filePath);
        putParam("fileSize", fileSize);
    }

    @Override
    protected String getMethod() {
        return "v3.archive.add";
    }
}
