package com.garnorio.market.db;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.market.network.download.DownloadFileBean;
import com.garnorio.market.network.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录的分组查询（记录由 DownloadManager 保存）
 */
public class DownloadDbHelper {

    /**
     * 未完成的下载（下载中、等待、暂停、失败）
     */
    public static List<DownloadFileBean> getDownloading(Context context) {
        List<DownloadFileBean> result = new ArrayList<>();
        for (DownloadFileBean bean : DownloadManager.getInstance().getDownloadList(context)) {
            if (bean.status != DownloadFileBean.STATUS_FINISHED) {
                result.add(bean);
            }
        }
        return result;
    }

    public static List<DownloadFileBean> getFinished(Context context) {
        List<DownloadFileBean> result = new ArrayList<>();
        for (DownloadFileBean bean : DownloadManager.getInstance().getDownloadList(context)) {
            if (bean.status == DownloadFileBean.STATUS_FINISHED) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * 这个包是否有下载记录
     */
    public static boolean hasDownload(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        for (DownloadFileBean bean : DownloadManager.getInstance().getDownloadList(context)) {
            if (packageName.equals(bean.packageName)) {
                return true;
            }
        }
        return false;
    }
}
