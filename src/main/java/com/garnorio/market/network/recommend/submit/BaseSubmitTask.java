package com.garnorio.market.network.recommend.submit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.garnorio.market.network.upload.request.FileUploadRequest;
import com.garnorio.market.network.upload.request.FormSubmitRequest;
import com.garnorio.market.utils.response.ResponseData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 先上传附带的本地文件（图片默认压缩到长边 1280），再由子类 submit() 提交内容。
 * 上传后 getFilePaths() 中的本地路径换成服务器地址；不是本地文件的项原样保留
 */
public abstract class BaseSubmitTask<T> {

    private static final int MAX_IMAGE_SIDE = 1280;

    protected Context context;
    protected TaskCallback<T> taskCallback;
    /** 上传前是否压缩图片 */
    protected boolean compressImages = true;
    private final List<String> filePaths;
    private final HashMap<String, String> uploadedPaths = new HashMap<>();
    /** 提交请求的结果码（SubmitCallback 写入） */
    int resultCode;

    public BaseSubmitTask(Context context, List<String> filePaths, TaskCallback<T> taskCallback) {
        this.context = context;
        this.filePaths = filePaths == null ? new ArrayList<String>() : new ArrayList<>(filePaths);
        this.taskCallback = taskCallback;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    /**
     * 本地路径 → 服务器地址
     */
    public HashMap<String, String> getUploadedPaths() {
        return uploadedPaths;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * 提交用的表单请求，结果交回本任务（notifySuccess / notifyFailure）
     */
    protected FormSubmitRequest newSubmitRequest(String method, Class<?> resultClass) {
        return new FormSubmitRequest(context, method, resultClass, new SubmitCallback<>(this));
    }

    /**
     * 用逗号连接（跳过空项）
     */
    protected static String join(List<String> values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                builder.append(builder.length() > 0 ? "," : "").append(value);
            }
        }
        return builder.toString();
    }

    public void execute() {
        if (taskCallback != null) {
            taskCallback.onStart();
        }
        uploadFrom(0);
    }

    /**
     * 文件上传完后提交内容，结果经 notifySuccess / notifyFailure 返回
     */
    public abstract void submit();

    private void uploadFrom(final int index) {
        if (index >= filePaths.size()) {
            if (taskCallback != null) {
                taskCallback.onUploadFinished();
            }
            submit();
            return;
        }
        final String path = filePaths.get(index);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            uploadFrom(index + 1);
            return;
        }
        try {
            new FileUploadRequest(context, compressImages ? compress(file) : file, new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    String url = (String) ((ResponseData) data).data;
                    filePaths.set(index, url);
                    uploadedPaths.put(path, url);
                    if (taskCallback != null) {
                        taskCallback.onProgress(index + 1, filePaths.size());
                    }
                    uploadFrom(index + 1);
                }

                @Override
                public void onFailure(int code, String msg) {
                    notifyFailure(msg);
                }
            }).execute();
        } catch (IOException e) {
            notifyFailure(e.getMessage());
        }
    }

    /**
     * 长边超过 1280 的图片缩小后存为 JPEG；不是图片或无需缩小时用原文件
     */
    private File compress(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= MAX_IMAGE_SIDE) {
            return file;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= MAX_IMAGE_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        int decodedSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedSide > MAX_IMAGE_SIDE) {
            float scale = (float) MAX_IMAGE_SIDE / decodedSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = new File(context.getCacheDir(), "upload_" + file.getName() + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.close();
            return out;
        } catch (IOException e) {
            return file;
        } finally {
            bitmap.recycle();
        }
    }

    protected void notifySuccess(T data) {
        if (taskCallback != null) {
            taskCallback.onSuccess(data);
        }
    }

    protected void notifyFailure(String message) {
        if (taskCallback != null) {
            taskCallback.onFailure(message);
        }
    }
}
