package com.garnorio.market.network.upload.recorder;

import android.app.Activity;

import java.io.File;

/**
 * 断点续传记录目录（缓存目录下的 upload_recorder）
 */
public class RecorderPathHelper {

    public static String getRecorderDir(Activity activity) {
        File dir = new File(activity.getCacheDir(), "upload_recorder");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
