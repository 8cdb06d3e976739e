/*
 * Extracts a cpk archive, which is read as a zip, on a new thread per call. The worker copies the
 * "application.apk" entry to a sibling path with an .apk extension, then reads the JSON manifest
 * entry to get a data copy path. It then extracts every entry whose name contains that path's last
 * segment under the path's parent directory. Start, progress, error and completion are reported to
 * CpkUnzipManager through class-synchronized notify methods. A static list of package names keeps
 * a second request for the same package from starting while one is running; the name is removed on
 * error or completion.
 */
package com.garnorio.market.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.countdown.CpkUnzipManager;
import com.garnorio.common.LogUtils;
import com.garnorio.common.NetworkUtils;
import com.yxxinglin.xzid5411.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解压与拷贝数据
 */
public class CpkZipUtils {


    /**
     * Mutable state for one extraction. It is created per unzipCpk call, written by that call's
     * worker thread, and read by the notify methods.
     */
    public static class UnZipState {
        private Context context;
        // 修改apk文件后缀后的路径
        private String apkPath;
        // 数据拷贝目标路径
        private String copyPath;
        // 包名
        private String packageName;
        // 总体积
        private long totalSize;
        // 已经拷贝的体积
        private long copiedSize;
        // 计算出来的百分比
        private int percent;
        /**
         * Progress line rebuilt each time the percentage rises, showing copied and total bytes.
         */
        private String progressText;
        // 错误提示
        private String errorText;
    }

    /**
     * Packages whose extraction is in progress: added in unzipCpk and removed in notifyUnZipError
     * or notifyUnZipComplete.
     */
    private static List<String> unzippingPackages = new ArrayList<>();

    @SuppressLint("NewApi")
    public static void unzipCpk(String packageName, final String filePath) {
        final UnZipState state = new UnZipState();
        state.context = MarketApplication.mApplication;
        if (unzippingPackages == null) {
            unzippingPackages = new ArrayList<>();
        }
        // A repeated request during extraction returns without any callback, and its filePath is
        // ignored.
        if (unzippingPackages.contains(packageName)) {
            return;
        }
        unzippingPackages.add(packageName);
        state.packageName = packageName;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Start is reported before the archive is opened, so a file that cannot be opened
                // still produces an error callback through the catch.
                notifyUnZipStart(state);

                // 读取cpk并修改后缀名
                ZipFile zipFile = null;
                InputStream inputStream = null;
                BufferedInputStream bis = null;
                FileOutputStream out = null;
                BufferedOutputStream bos = null;
                try {
                    File cpkFile = new File(filePath);
                    zipFile = new ZipFile(cpkFile);
                    // 计算总体积
                    state.totalSize = calculateTotalSize(zipFile);
                    // 没有足够的空闲大小
                    if (state.totalSize > NetworkUtils.getFreeSpace(state.context)) {
                        state.errorText = state.context
                                .getString(R.string.toast_prepare_install_space_lack_tips);
                        notifyUnZipError(state);
                        return;
                    }
                    // copy apk文件
                    state.apkPath = cpkFile.getPath().replace(".cpk", ".apk");
                    // copyApkEntry returns true or throws, so copy failures reach the catch and
                    // report data damage.
                    boolean result = copyApkEntry(state, zipFile);
                    if (!result) {
                        state.errorText = state.context.getString(R.string.toast_data_damage_tips);
                        notifyUnZipError(state);
                        return;
                    }
                    // 得到copy的路径
                    state.copyPath = readCopyPath(state, zipFile);
                    if (state.copyPath.equals("")) {
                        state.errorText = state.context.getString(R.string.toast_data_damage_tips);
                        notifyUnZipError(state);
                        return;
                    }
                    // Example: "/sdcard/Android/obb/com.x" gives parent "/sdcard/Android/obb" and
                    // name "com.x". A path without '/' makes substring(0, -1) throw, which ends as
                    // a data-damage error.
                    int index = state.copyPath.lastIndexOf("/");
                    // 获取文件的父目录
                    String copyPathParent = state.copyPath.substring(0, index);
                    // 获取文件名
                    String copyName = state.copyPath.substring(index + 1);

                    Enumeration<?> entrys = zipFile.entries();
                    while (entrys.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) entrys.nextElement();
                        if (!entry.isDirectory()) {
                            // 循环读取所有文件
                            String entryName = entry.getName();
                            // 判断是否包含数据文件名
                            if (entryName.indexOf(copyName) == -1) {
                                continue;
                            }

                            // The full entry name is appended to the parent, e.g. "com.x/main.obb"
                            // becomes "/sdcard/Android/obb/com.x/main.obb".
                            String copyPath = copyPathParent + File.separator + entry.getName();
                            // Each string is encoded to ISO-8859-1 bytes and those bytes are
                            // decoded as GB2312. Path and parent go through the same conversion,
                            // so the containment check compares like with like.
                            String copyRealPath = new String(copyPath.getBytes("8859_1"), "GB2312");
                            String copyRealParent = new String(copyPathParent.getBytes("8859_1"), "GB2312");

                            // 真实数据目标路径
                            File copyFileParent = new File(copyRealPath);
                            // Entries whose canonical target lies outside the parent, such as
                            // names with "../", abort the whole extraction with an IOException,
                            // which is reported as data damage.
                            if (!isInsideDirectory(new File(copyRealParent), copyFileParent)) {
                                throw new IOException("Entry is outside of the target dir: " + entryName);
                            }
                            inputStream = zipFile.getInputStream(entry);
                            bis = new BufferedInputStream(inputStream);
                            // Missing parent directories and the file itself are created before
                            // writing; an existing file is truncated by the FileOutputStream.
                            if (!copyFileParent.exists()) {
                                File parentFile = copyFileParent.getParentFile();
                                if (!parentFile.exists()) {
                                    parentFile.mkdirs();
                                }
                                copyFileParent.createNewFile();
                            }
                            out = new FileOutputStream(copyFileParent);
                            bos = new BufferedOutputStream(out, 1024 * 100);
                            byte[] buffer = new byte[1024 * 100];
                            int curLen = 0;
                            // Each chunk read, up to 100 KB, is counted toward progress as it is
                            // written.
                            while ((curLen = bis.read(buffer)) > 0) {
                                bos.write(buffer, 0, curLen);
                                addCopiedBytes(state, curLen);
                            }
                            // Streams for each entry are closed inside the loop; the finally block
                            // closes again only the last references, and closing a closed stream
                            // has no effect.
                            bos.flush();
                            bos.close();
                            bis.close();
                        }
                    }
                    // The archive is closed before completion is reported; the second close in
                    // finally has no effect.
                    zipFile.close();

                    notifyUnZipComplete(state);
                } catch (Exception e) {
                    e.printStackTrace();
                    state.errorText = state.context.getString(R.string.toast_data_damage_tips);
                    notifyUnZipError(state);
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * The notify methods and addCopiedBytes lock on the class, so callbacks and list updates from
     * different extraction threads run one at a time.
     */
    private synchronized static void notifyUnZipStart(UnZipState state) {
        LogUtils.log("CpkZipUtils", "onUnZipPer >>>>>>>>>>>>>>> " + state.packageName);
        CpkUnzipManager.getInstance().onUnZipStart(state.packageName);
    }

    private synchronized static void notifyUnZipError(UnZipState state) {
        LogUtils.log("CpkZipUtils", "onUnZipError >>>>>>>>>>>>>>> " + state.packageName);
        // The package is released before the listener is called, so the listener can start a new
        // extraction for it right away.
        unzippingPackages.remove(state.packageName);
        CpkUnzipManager.getInstance().onUnZipError(state.packageName, state.errorText);
    }

    private synchronized static void notifyUnZipComplete(UnZipState state) {
        LogUtils.log("CpkZipUtils", "onUnZipComplete >>>>>>>>>>>>>>> " + state.packageName);
        LogUtils.log(state.apkPath, state.copyPath, state.packageName);
        unzippingPackages.remove(state.packageName);
        CpkUnzipManager.getInstance().onUnZipComplete(state.packageName, state.apkPath, state.copyPath);
    }

    private synchronized static void notifyUnZipUpdate(UnZipState state) {
        CpkUnzipManager.getInstance().onUnZipProgress(state.packageName, (int) state.copiedSize,
                (int) state.totalSize, state.progressText);
    }

    private synchronized static void addCopiedBytes(UnZipState state, long byteSize) {
        state.copiedSize += byteSize;
        // The percentage is kept in hundredths of a percent: 2,560,000 of 10,240,000 bytes gives
        // 2500. An update is sent only when this value rises, which limits callbacks to about
        // 10,000.
        int percent = (int) ((state.copiedSize * 10000) / state.totalSize);
        if (percent > state.percent) {
            state.percent = percent;
            state.progressText = state.context.getString(R.string.toast_copy_data_tips,
                    state.copiedSize + "/" + state.totalSize);
            notifyUnZipUpdate(state);
        }
    }

    /**
     * Writes the "application.apk" entry to state.apkPath, replacing any existing file. The nested
     * finally closes the input even if closing the output throws.
     */
    private static boolean copyApkEntry(UnZipState state, ZipFile zipFile) throws IOException {
        ZipEntry zipEntry = zipFile.getEntry("application.apk");
        InputStream inputStream = zipFile.getInputStream(zipEntry);
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        // 真实数据目标路径
        File copyFileParent = new File(state.apkPath);
        if (!copyFileParent.exists()) {
            copyFileParent.createNewFile();
        }

        FileOutputStream out = new FileOutputStream(copyFileParent);
        BufferedOutputStream bos = new BufferedOutputStream(out, 1024 * 100);

        try {
            byte[] buffer = new byte[1024 * 100];
            int curLen = 0;
            while ((curLen = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, curLen);
                addCopiedBytes(state, curLen);
            }
            bos.flush();
        } finally {
            try {
                bos.close();
            } finally {
                bis.close();
            }
        }
        return true;
    }

    /**
     * Reads the "mainifest.txt" entry completely in 100-byte chunks, decodes it as GB2312 and
     * returns dataBaseInfo.copyPath. A missing dataBaseInfo object leads to a NullPointerException
     * that the caller's catch reports as damage.
     */
    private static String readCopyPath(UnZipState state, ZipFile zipFile)
            throws IOException, JSONException {
        ZipEntry zipEntry = zipFile.getEntry("mainifest.txt");
        InputStream inputStream = zipFile.getInputStream(zipEntry);
        // 读取清单文件内容
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[100];
        int curLen = 0;
        while ((curLen = inputStream.read(buffer, 0, buffer.length)) > 0) {
            baos.write(buffer, 0, curLen);
            // Manifest bytes are part of totalSize, so they are counted as copied progress too.
            addCopiedBytes(state, curLen);
        }
        byte[] bytes = baos.toByteArray();
        inputStream.close();
        baos.close();
        JSONObject jsonObject = new JSONObject(new String(bytes, "GB2312"));
        JSONObject jsonObjectDataBaseInfo = jsonObject
                .optJSONObject("dataBaseInfo");
        return jsonObjectDataBaseInfo.optString("copyPath");
    }

    /**
     * Both sides are canonicalized and the directory gets a trailing separator, so "/data/abc"
     * does not accept "/data/abcdef/x" but does accept "/data/abc/x".
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String dirPath = directory.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Sums uncompressed sizes of file entries other than icon.png, the one entry never extracted.
     * ZipEntry.getSize returns -1 when the size is unknown.
     */
    private static long calculateTotalSize(ZipFile zipFile) {
        long totalSize = 0;
        Enumeration<?> entrys_ = zipFile.entries();
        while (entrys_.hasMoreElements()) {
            ZipEntry entry_ = (ZipEntry) entrys_.nextElement();
            if (!entry_.isDirectory() && !entry_.getName().equals("icon.png")) {
                totalSize += entry_.getSize();
            }
        }
        return totalSize;
    }

}
