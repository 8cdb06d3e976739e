package com.garnorio.market.network.protocols.archive;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 登记一个新上传的云存档（文件与封面已传到存储）
 */
public class ArchiveUploadRequest extends BaseRequest<Object> {

    public ArchiveUploadRequest(Context context, String archiveUrl, String imageUrl, String imagePath, long fileSize, NetworkCallback callback) {
        super(context, callback);
        putParam("url", archiveUrl);
        putParam("imageUrl", imageUrl);
        putParam("imagePath", imagePath);
        putParam("fileSize", fileSize);
    }

    @Override
    protected String getMethod() {
        return "v3.archive.add";
    }
}
