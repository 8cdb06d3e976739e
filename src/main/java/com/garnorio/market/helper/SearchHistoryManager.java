package com.garnorio.market.helper;

import android.text.TextUtils;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.db.SearchHistoryDbUtils;

/**
 * 从搜索结果下载游戏时，把游戏名记入游戏搜索历史（类型 "game"），下次搜索页可直接点选
 */
public class SearchHistoryManager {

    private static final SearchHistoryManager INSTANCE = new SearchHistoryManager();

    public static SearchHistoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param downloadUrl 下载地址，为空（不可下载）时不记录
     * @param title       游戏名
     */
    public void recordDownload(String downloadUrl, String title) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(title)) {
            return;
        }
        SearchHistoryDbUtils.insertHistory(BaseApplication.getInstance().getContentResolver(), title, "game");
    }
}
