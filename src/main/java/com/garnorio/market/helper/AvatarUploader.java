/*
 * Drives the avatar or cover change that follows a camera, gallery or crop activity result. Camera
 * and gallery results both start a crop whose output is a cache file named "avatar". The crop
 * result starts a one-second polling loop that waits until that file has content. It then uploads
 * the file, or for the web type hands back its local path. The retry counter is shared instance
 * state, reset each time a crop result arrives, and the UploadCallback receives the final URL or
 * path.
 */
package com.garnorio.market.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.garnorio.common.FileUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.HandlerApplication;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.network.upload.callback.TaskCallback;
import com.garnorio.market.network.recommend.submit.UploadImageRequest;
import com.garnorio.market.utils.file.ImageSaveUtils;
import com.yxxinglin.xzid5411.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 头像上传辅助类
 */
public class AvatarUploader {

    /**
     * 重试次数
     */
    private int retryCount;

    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * creates the uploader, and that thread must have one.
     */
    private Handler handler = new Handler();

    /**
     * 设置头像回调
     */
    public interface UploadCallback {
        void onUploaded(String imageUrl);
    }

    /**
     * 处理拍照、图库及裁剪结果
     *
     * @param type       要上传的图片的类型(头像/封面)
     */
    public void handlePhotoResult(Context context, int requestCode, int resultCode, Intent data, final int height, final int width, final String type, final UploadCallback callback) {
        // Cancelled or failed results are ignored; only RESULT_OK reaches the request-code switch,
        // and unknown codes do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case 1:
                    File cameraFile = FileUtils.getCacheFile(context, "big_avatar");
                    if (cameraFile != null) {
                        Uri cameraUri = com.garnorio.market.utils.PermissionUtils.getUriForFile(context, cameraFile);
                        // The 3 and "avatar" passed to startCrop match the request code handled in
                        // case 3 and the cache file name read there.
                        ImageSaveUtils.startCrop(context, cameraUri, height, width, 3, "avatar");
                    } else {
                        ToastUtils.showToast(context, R.string.toast_photo_can_not_open);
                    }
                    break;
                // 图库
                case 2:
                    Uri pictureUri = data.getData();
                    // The gallery Uri goes straight to the crop; data must be non-null here,
                    // unlike the camera case, which reads its file from cache.
                    ImageSaveUtils.startCrop(context, pictureUri, height, width, 3, "avatar");
                    break;
                // 编辑头像结束
                case 3:
                    File cropFile = FileUtils.getCacheFile(context, "avatar");
                    // Nothing is uploaded unless the crop file exists; a type other than the three
                    // listed leaves the dialog message empty.
                    if (cropFile != null && cropFile.exists()) {
                        // Reset here so each new crop gets a full set of retries from
                        // waitAndUpload.
                        retryCount = 0;
                        String message = "";
                        if ("icon".equals(type)) {
                            message = context.getResources().getString(R.string.dlg_post_user_icon);
                        } else if ("cover".equals(type)) {
                            message = context.getResources().getString(R.string.dlg_post_user_cover);
                        } else if ("key_upload_web".equals(type)) {
                            message = context.getResources().getString(R.string.dlg_post_user_cover);
                        }

                        DialogManager.getInstance().showMessageDialog(context, message);

                        // 裁剪结束 上传图片
                        waitAndUpload(context, cropFile, type, callback);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 等待图片裁剪完毕，获取文件并上传
     */
    private void waitAndUpload(final Context context,
                               final File file,
                               final String type,
                               final UploadCallback callback) {
        // Each check runs one second after the previous one, including the first. The counter goes
        // 1, 2, … on each empty check, and at the 11th empty check it exceeds 10, so the loop
        // gives up after about eleven seconds.
        ThreadUtils.postDelayed(handler, new Runnable() {
            @Override
            public void run() {
                if (file.length() == 0) {
                    retryCount++;
                    if (retryCount > 10) {
                        DialogManager.getInstance().dismissMessageDialog(context);
                        ToastUtils.showToast(context, R.string.toast_img_upload_fail);
                        return;
                    }
                    waitAndUpload(context, file, type,callback);
                } else {
                    // A non-empty file is uploaded at once, without checking that the cropper has
                    // finished writing it.
                    uploadImage(context, file.getAbsolutePath(), type, callback);
                }
            }
        }, 1000);
    }

    /**
     * 上传图片
     */
    private void uploadImage(final Context context, String imageFilePath, final String type, final UploadCallback callback) {
        // Icon and cover go to the server as a one-element path list; the request's type tells the
        // server which image it is.
        if ("icon".equals(type) || "cover".equals(type)) {
            List<String> imageFiles = new ArrayList<>();

            boolean isAvatar = "icon".equals(type);

            imageFiles.add(imageFilePath);

            new UploadImageRequest(context, imageFiles, new TaskCallback() {

                @Override
                public void onFailure(final String errorMsg) {
                    // Failure and success are re-posted to the application handler before touching
                    // dialogs and toasts.
                    ThreadUtils.post(HandlerApplication.getHandler(), new Runnable() {
                        @Override
                        public void run() {
                            DialogManager.getInstance().dismissMessageDialog(context);
                            ToastUtils.showToast(context, errorMsg);
                        }
                    });
                }

                @Override
                public void onSuccess(Object object) {
                    onUploadSuccess((String) object);
                }

                public void onUploadSuccess(final String imageUrl) {
                    ThreadUtils.post(HandlerApplication.getHandler(), new Runnable() {
                        @Override
                        public void run() {
                            // 隐藏上传对话框
                            DialogManager.getInstance().dismissMessageDialog(context);
                            // 提示用户更新成功
                            int toastId = isAvatar ? R.string.toast_update_user_icon_success
                                    : R.string.toast_update_user_cover_success;
                            ToastUtils.showToast(context, toastId);
                            // 触发对应的事件
                            if (callback != null) {
                                callback.onUploaded(imageUrl);
                            }
                        }
                    });
                }
            }).setType(type).execute();
        } else if ("key_upload_web".equals(type)) {
            // The web type skips the network upload: all dialogs are closed and the local file
            // path is passed on in place of a URL. Other types reach neither branch.
            DialogManager.getInstance().dismissAll(context);
            callback.onUploaded(imageFilePath);
        }
    }
}
