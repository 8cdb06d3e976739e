package com.garnorio.market.network.protocols.archive;

import android.content.Context;

import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

/**
 * 更新一个已有云存档的封面与大小
 */
public class ArchiveUpdateRequest extends BaseRequest<Object> {

    public ArchiveUpdateRequest(Context context, Object archiveId, String imageUrl, String imagePath, long fileSize, NetworkCallback callback) {
        super(context, callback);
        putParam("id", archiveId);
        putParam("imageUrl", imageUrl);
        putParam("imagePath", imagePath);
        putParam("fileSize", fileSize);
    }

    @Override
    protected String getMethod() {
        return "v3.archive.update";
    }
}
