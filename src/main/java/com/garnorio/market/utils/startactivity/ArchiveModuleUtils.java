/*
 * Opens the archive screens through the startActivity helper inherited from ModuleUtils. For the
 * detail screen, a flag in the default SharedPreferences decides the route: the first visit shows
 * a toast and an info web page, and every later visit goes straight to the detail activity.
 */
package com.garnorio.market.utils.startactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.app.archive.ArchiveDetailActivity;
import com.garnorio.market.app.archive.MyArchiveGameActivity;
import com.garnorio.market.network.ApiHostConfig;
import com.yxxinglin.xzid5411.R;

/**
 * 存档跳转工具类
 * */
public class ArchiveModuleUtils extends ModuleUtils {

    /**
     * 跳转到我的存档页面
     */
    public static void startMyArchiveGameActivity(Context context) {
        Intent intent = new Intent(context, MyArchiveGameActivity.class);
        startActivity(context, intent);
    }

    /**
     * 跳转到内部游戏的存档详情页面，首次进入时先显示存档说明页
     *
     * @param archiveID     页面ID
     */
    public static void startArchiveDetailActivity(Context context, int archiveID, String packageName) {
        // The intent gets no target yet, so the id and package extras travel to whichever screen
        // the first-visit check picks.
        Intent intent = new Intent();
        intent.putExtra("id", archiveID);
        intent.putExtra("package", packageName);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, so a fresh install or cleared app data counts as a first
        // visit.
        int tag = preferences.getInt("archive_show", 0);
        if (tag == 0) {
            ToastUtils.showToast(context, R.string.toast_archive_first_in);

            intent.setClass(context, WebViewActivity.class);
            intent.putExtra("title", context.getResources().getString(R.string.text_archive_info));
            intent.putExtra("url", ApiHostConfig.getArchiveInfoUrl());
            intent.putExtra("type", "ARCHIVE");
            startActivity(context, intent);

            // The flag is set only after the info page is launched; apply() writes to disk in the
            // background but updates the in-memory preferences at once, so the next call already
            // reads 1.
            preferences.edit().putInt("archive_show", 1).apply();
        } else {
            intent.setClass(context, ArchiveDetailActivity.class);
            startActivity(context, intent);
        }


    }

}
