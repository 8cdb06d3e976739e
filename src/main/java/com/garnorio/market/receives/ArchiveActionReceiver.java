package com.garnorio.market.receives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnorio.market.network.archive.ArchiveFileBean;
import com.garnorio.market.network.archive.ArchiveLogger;

import org.json.JSONObject;

/**
 * 游戏的存档程序（com.game.ba.CacheActivity，由 ArchiveManager.launchArchiveActivity 拉起）做完后的回报：
 * 广播的 action 即拉起时的 ACTION（打包、使用、清除），extra "extra_name_ext" 原样带回拉起时的参数，
 * "result" 为 success 或 fail，"archive_file_path" 为打包出的存档文件（或用到的存档），"message" 为失败原因。
 * 结果经 ArchiveLogger 交给发起的 ArchiveUploader（extra 里的 target）。
 */
public class ArchiveActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JSONObject ext = new JSONObject(intent.getStringExtra("extra_name_ext"));
            ArchiveFileBean bean = new ArchiveFileBean();
            bean.archiveId = ext.optInt("archiveId");
            bean.id = String.valueOf(bean.archiveId);
            bean.archiveKey = bean.id;
            bean.archiveName = ext.optString("archive_name");
            bean.packageName = ext.optString("package_name");
            bean.gameId = ext.optInt("game_id");
            bean.gameName = ext.optString("game_name");
            String filePath = intent.getStringExtra("archive_file_path");
            bean.filePath = filePath != null ? filePath : ext.optString("file_path");
            bean.message = intent.getStringExtra("message");
            String result = "success".equals(intent.getStringExtra("result")) ? "success" : "fail";
            ArchiveLogger.log(result, ext.optString("target"), intent.getAction(), bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
