package com.garnorio.market.utils;

import android.content.Context;
import android.os.Environment;

import com.garnorio.market.BaseApplication;

import java.io.File;

/**
 * 下载文件、图片和存档的保存位置（应用自己的外部目录，没有时用内部目录）
 */
public class DownloadPathUtils {

    private static File appDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 安装包和数据包的下载目录
     */
    public static String getDownloadDir(Context context) {
        return appDir(context, Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * 保存图片的目录
     */
    public static String getPictureDir(Context context) {
        return appDir(context, Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * 安装包保存路径：包名_版本[_speed].apk
     *
     * @param downloadType 1 为加速版
     */
    public static String getApkPath(Context context, String packageName, String versionName, int downloadType) {
        String name = packageName + "_" + versionName + (downloadType == 1 ? "_speed" : "") + ".apk";
        return new File(getDownloadDir(context), formatFileName(name)).getAbsolutePath();
    }

    /**
     * 数据包（cpk）保存路径：包名_版本.cpk
     */
    public static String getCpkPath(Context context, String packageName, String versionName) {
        return new File(getDownloadDir(context), formatFileName(packageName + "_" + versionName + ".cpk")).getAbsolutePath();
    }

    /**
     * UC下载的文件路径：[(加速版)]游戏名_版本.apk
     */
    public static String getUcFilePath(Context context, String title, String versionName, int downloadType) {
        String name = (downloadType == 1 ? "(加速版)" : "") + title + "_" + versionName + ".apk";
        return new File(getDownloadDir(context), formatFileName(name)).getAbsolutePath();
    }

    /**
     * 去掉文件名里不能用的字符
     */
    public static String formatFileName(String fileName) {
        return fileName == null ? "" : fileName.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /**
     * 某游戏的存档目录
     */
    public static File getArchiveDir(String packageName) {
        File dir = new File(appDir(BaseApplication.mApplication, "archive"), formatFileName(packageName));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 存档文件路径：存档目录/存档名_存档id/子目录/文件名
     */
    public static String buildArchivePath(String packageName, String archiveName, String archiveId, String subDirectory, String fileName) {
        File dir = new File(getArchiveDir(packageName), formatFileName(archiveName + "_" + archiveId));
        if (subDirectory != null && subDirectory.length() > 0) {
            dir = new File(dir, subDirectory);
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
