package com.garnorio.market.root;

import com.garnorio.common.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Root检测：isRooted 只看设备上有没有su；requestRootAccess 真正向su申请权限（会阻塞到su应答，在工作线程调用），
 * 得到过一次授权后记住
 */
public class RootManager {

    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/",
            "/vendor/bin/", "/su/bin/", "/data/local/xbin/", "/data/local/bin/"};

    private static final RootManager INSTANCE = new RootManager();

    private volatile boolean granted;

    public static RootManager getInstance() {
        return INSTANCE;
    }

    /**
     * 设备是否已root（存在su可执行文件）
     */
    public boolean isRooted() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否取得root权限：执行 su -c id，输出含 uid=0 即为已授权
     */
    public boolean requestRootAccess() {
        if (granted) {
            return true;
        }
        if (!isRooted()) {
            return false;
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"su", "-c", "id"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            reader.close();
            granted = process.waitFor() == 0 && line != null && line.contains("uid=0");
        } catch (Exception e) {
            LogUtils.log("RootManager", e.getMessage());
            granted = false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return granted;
    }
}
