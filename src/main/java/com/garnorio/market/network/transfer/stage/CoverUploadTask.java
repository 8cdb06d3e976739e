package com.garnorio.market.network.transfer.stage;

import android.content.Context;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.transfer.callback.TaskStateListener;
import com.garnorio.market.network.transfer.task.UploadTask;
import com.garnorio.market.network.upload.request.FileUploadRequest;
import com.garnorio.market.utils.response.ResponseData;

import java.io.File;
import java.io.IOException;

/**
 * 上传封面图；getResult() 为封面地址（没有封面文件时为空）
 */
public class CoverUploadTask extends StageTask {

    private final String coverPath;
    private String result;

    public CoverUploadTask(UploadTask owner, Context context, String token, String coverPath, TaskStateListener listener) {
        super(owner, context, token, listener);
        this.coverPath = coverPath;
    }

    @Override
    protected void step() {
        File cover = coverPath == null ? null : new File(coverPath);
        if (result != null || cover == null || !cover.isFile() || cover.length() == 0) {
            if (result == null) {
                result = "";
            }
            done();
            return;
        }
        try {
            new FileUploadRequest(context, cover, new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    result = (String) ((ResponseData) data).data;
                    next();
                }

                @Override
                public void onFailure(int code, String msg) {
                    fail(msg);
                }
            }).execute();
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }

    public String getResult() {
        return result;
    }
}
