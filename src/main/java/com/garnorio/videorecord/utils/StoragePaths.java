package com.garnorio.videorecord.utils;

import android.os.Environment;

import java.io.File;

/**
 * 录屏与截图的保存目录（录屏工具写入，我的视频/我的截图读取）
 */
public class StoragePaths {

    public static String getScreenshotPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "ScreenRecord").getAbsolutePath();
    }

    public static String getVideoPath() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "ScreenRecord").getAbsolutePath();
    }
}
