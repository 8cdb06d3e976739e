package com.garnorio.videorecord.utils;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 新录屏/截图文件的名字（不含后缀与扩展名）：开始的时间；截图时屏幕的旋转角度
 */
public class FileNameHelper {

    /** Current rotation of the default display (Surface.ROTATION_* as degrees 0/90/180/270). */
    public static int getRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        return rotation * 90;
    }

    public static String newFileName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
