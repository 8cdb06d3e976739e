package com.garnorio.market.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.dialog.NoticeDialog;

import java.io.File;

/**
 * 运行时权限：每个Activity一个实例，记住各请求码的回调；被拒绝且回调要求时提示去设置里授权
 */
public class PermissionUtils {

    private final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    public static boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已全部授权时直接回调onGranted，否则向系统申请
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        if (hasPermissions(activity, permissions)) {
            if (callback != null) {
                callback.onGranted(requestCode);
            }
            return;
        }
        callbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        final PermissionCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            callback.onGranted(requestCode);
            return;
        }
        callback.onDenied(requestCode);
        if (callback.isRequired() && !activity.isFinishing()) {
            NoticeDialog dialog = new NoticeDialog(activity)
                    .setNotice(TextUtils.isEmpty(callback.getRationale()) ? "需要授权才能继续，请在设置中开启权限" : callback.getRationale())
                    .setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAppSettings(activity);
                        }
                    })
                    .setCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onCancel();
                        }
                    });
            DialogManager.getInstance().showDialog(activity, dialog);
        }
    }

    /**
     * 本应用的系统设置页
     */
    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 提示开启"使用情况访问"权限
     */
    public static void showUsageAccessDialog(Activity activity, String notice, View.OnClickListener sureListener,
                                             View.OnClickListener closeListener) {
        NoticeDialog dialog = new NoticeDialog(activity)
                .setNotice(TextUtils.isEmpty(notice) ? "请允许本应用访问使用情况，以便管理已安装的应用" : notice)
                .setSureListener(sureListener)
                .setCloseListener(closeListener);
        DialogManager.getInstance().showDialog(activity, dialog);
    }

    /**
     * 交给其它应用（相机等）的文件地址：7.0起经由 FileProvider（authority 为 包名 + ".fileProvider"）
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    public interface PermissionCallback {
        void onGranted(int requestCode);

        /**
         * 被拒绝（之后若isRequired为真会提示去设置）
         */
        default void onDenied(int requestCode) {
        }

        /**
         * 用户关闭了去设置的提示
         */
        default void onCancel() {
        }

        /**
         * 被拒绝后的提示文字
         */
        default String getRationale() {
            return null;
        }

        /**
         * 被拒绝后是否提示去设置
         */
        default boolean isRequired() {
            return false;
        }
    }
}
