package com.garnorio.market.network.transfer.stage;

import android.content.Context;
import android.util.Base64;

import com.garnorio.market.bean.upload.SliceBean;
import com.garnorio.market.network.transfer.callback.ProgressListener;
import com.garnorio.market.network.transfer.callback.TaskStateListener;
import com.garnorio.market.network.transfer.task.UploadTask;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * 逐片上传还没有的片段（表单字段 fileMd5、offset、size、md5、data=Base64）；getResult() 为文件 md5
 */
public class SliceUploadTask extends StageTask {

    private final String sourcePath;
    private final List<SliceBean> slices;
    private final List<Boolean> uploaded;
    private final String fileMd5;
    private final ProgressListener progressListener;
    private int current = -1;

    public SliceUploadTask(UploadTask owner, Context context, String token, String sourcePath, List<SliceBean> slices,
                           List<Boolean> uploaded, String fileMd5, TaskStateListener listener, ProgressListener progressListener) {
        super(owner, context, token, listener);
        this.sourcePath = sourcePath;
        this.slices = slices;
        this.uploaded = uploaded;
        this.fileMd5 = fileMd5;
        this.progressListener = progressListener;
    }

    @Override
    protected void step() {
        current = -1;
        for (int i = 0; i < slices.size(); i++) {
            if (i >= uploaded.size() || !uploaded.get(i)) {
                current = i;
                break;
            }
        }
        if (current < 0) {
            done();
            return;
        }
        SliceBean slice = slices.get(current);
        byte[] data = new byte[slice.size];
        try {
            RandomAccessFile file = new RandomAccessFile(sourcePath, "r");
            try {
                file.seek(slice.offset);
                file.readFully(data);
            } finally {
                file.close();
            }
        } catch (IOException e) {
            fail(e.getMessage());
            return;
        }
        request("v3.videoSlice.add", Object.class).param("fileMd5", fileMd5).param("offset", slice.offset)
                .param("size", slice.size).param("md5", slice.md5).param("data", Base64.encodeToString(data, Base64.NO_WRAP))
                .execute();
    }

    @Override
    protected void onResult(Object result) {
        while (uploaded.size() <= current) {
            uploaded.add(false);
        }
        uploaded.set(current, true);
        long sent = 0;
        long total = 0;
        for (int i = 0; i < slices.size(); i++) {
            total += slices.get(i).size;
            if (i < uploaded.size() && uploaded.get(i)) {
                sent += slices.get(i).size;
            }
        }
        if (progressListener != null && total > 0) {
            progressListener.onProgress(sent, total, true);
        }
        next();
    }

    public String getResult() {
        return fileMd5;
    }
}
