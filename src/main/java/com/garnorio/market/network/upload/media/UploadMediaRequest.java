package com.garnorio.market.network.upload.media;

import android.content.Context;

import com.garnorio.market.bean.cmmunity.ValidateResult;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.NetworkCallback;

import java.io.File;

/**
 * 发视频帖前的预检：把帖子信息与视频大小交给服务器，服务器答是否需要验证（ValidateResult）；
 * 不需要验证时再由 UploadTaskManager.upload 上传
 */
public class UploadMediaRequest extends BaseRequest<ValidateResult> {

    public UploadMediaRequest(Context context, String plateId, String title, String titlePrefix, String content,
                              String coverPath, String videoPath, String validateType, String validateCode,
                              String validatePhone, boolean retry, String preValidateMd5, NetworkCallback callback) {
        super(context, callback);
        putParam("plateId", plateId);
        putParam("title", title);
        putParam("titlePrefix", titlePrefix);
        putParam("content", content);
        putParam("videoSize", videoPath == null ? 0 : new File(videoPath).length());
        putParam("hasCover", coverPath != null && new File(coverPath).isFile());
        putParam("validateType", validateType);
        putParam("validateCode", validateCode);
        putParam("phone", validatePhone);
        putParam("retry", retry);
        putParam("preValidateMd5", preValidateMd5);
    }

    @Override
    protected String getMethod() {
        return "v3.postValidate.add";
    }
}
