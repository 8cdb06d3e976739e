package com.garnorio.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Files the app keeps for itself (camera captures, crops) and small file operations.
 */
public class FileUtils {

    /**
     * The file of that name in the app's cache directory (external when available, so a camera
     * app can write it), or null when no cache directory exists.
     */
    public static File getCacheFile(Context context, String name) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        return new File(dir, name);
    }

    /**
     * The cache file of that name (see getCacheFile), made as an empty file when missing, so
     * another app (the camera) can be handed it to write into; null when no cache directory exists.
     */
    public static File getTempFile(Context context, String name) {
        File file = getCacheFile(context, name);
        try {
            if (file != null && !file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            // left missing: the caller checks that it exists
        }
        return file;
    }

    /** Copies source over target, creating target's directory; false when anything fails. */
    public static boolean copyFile(File source, File target) {
        if (source == null || !source.isFile() || target == null) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** The storage key of a file for upload: its MD5 plus its extension, e.g. "9e1c….zip". */
    public static String getFileKey(File file) {
        String md5 = Md5Utils.getFileMd5(file);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot > 0 ? name.substring(dot) : "";
        return (md5 == null ? Md5Utils.getMd5(file.getAbsolutePath()) : md5) + extension;
    }

    /** Tells the media scanner about each path marked true, so galleries drop deleted files. */
    public static void notifyFilesDeleted(Map<String, Boolean> paths) {
        Context context = ContextInitializer.getContext();
        if (context == null || paths == null) {
            return;
        }
        for (Map.Entry<String, Boolean> entry : paths.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(entry.getKey())));
                context.sendBroadcast(intent);
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
