package com.garnorio.common;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * External storage state and free space (the store downloads, records and unpacks into).
 */
public class NetworkUtils {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on external storage when mounted, else in the app's files directory. */
    public static long getFreeSpace(Context context) {
        File dir = isSdCardAvailable() || context == null
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        return freeBytes(dir);
    }

    /** Whether external storage is mounted and has at least the given number of bytes free. */
    public static boolean hasEnoughSpace(long size) {
        return isSdCardAvailable() && freeBytes(Environment.getExternalStorageDirectory()) >= size;
    }

    private static long freeBytes(File dir) {
        if (dir == null || !dir.exists()) {
            return 0L;
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
