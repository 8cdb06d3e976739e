package com.garnorio.market.network.recommend.submit;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.garnorio.market.network.upload.request.FormSubmitRequest;

import java.util.List;

/**
 * 上传头像或封面图片并设为用户资料（type 为 "icon" 或 "cover"），结果为图片地址
 */
public class UploadImageRequest extends BaseSubmitTask<Object> {

    private String type;

    public UploadImageRequest(Context context, List<String> imageFiles, TaskCallback<Object> callback) {
        super(context, imageFiles, callback);
    }

    public UploadImageRequest setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public void submit() {
        final String url = getFilePaths().isEmpty() ? "" : getFilePaths().get(0);
        FormSubmitRequest request = newSubmitRequest("v3.user.setting", Object.class).param(type, url);
        request.setCallback(new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                notifySuccess(url);
            }

            @Override
            public void onFailure(int code, String msg) {
                notifyFailure(msg);
            }
        });
        request.execute();
    }
}
