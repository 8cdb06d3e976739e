package com.garnorio.market.utils.install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.utils.file.IntentUtils;

/**
 * 安装下载好的应用，以及安装方式（root、无障碍自动安装）开启结果的提示
 */
public class InstallNoticeHelper {

    /**
     * 打开系统安装界面安装path；没有路径时按包名找下载记录
     */
    public static void install(Context context, String packageName, String path) {
        if (!TextUtils.isEmpty(path)) {
            IntentUtils.installApk(context, path);
        } else if (!TextUtils.isEmpty(packageName)) {
            IntentUtils.installDownloadedApp(context, packageName);
        }
    }

    /**
     * root安装已开启（可在任意线程调用）
     */
    public static void showNotice(Context context) {
        toast(context, "已获取root权限，下载完成后将自动安装");
    }

    public static void onAccessibilityEnabled(Context context) {
        toast(context, "已开启自动安装");
    }

    public static void onAccessibilityFailed(Context context) {
        toast(context, "自动安装未开启，请在无障碍设置中开启");
    }

    private static void toast(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(context, message);
            }
        });
    }
}
