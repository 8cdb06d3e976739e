package com.garnorio.market.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnorio.market.BaseApplication;

import java.util.List;

/**
 * 发帖草稿（SharedPreferences "post_draft"）：图文帖一份，视频帖一份
 */
public class DraftDatabase {

    private static final DraftDatabase INSTANCE = new DraftDatabase();

    public static DraftDatabase getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.mApplication.getSharedPreferences("post_draft", Context.MODE_PRIVATE);
    }

    // ---------- 图文帖 ----------

    public void saveNormalDraft(String title, String content, List<String> images) {
        prefs().edit().putString("normal_title", title).putString("normal_content", content)
                .putString("normal_images", images == null ? "" : TextUtils.join(",", images)).apply();
    }

    public boolean hasNormalDraft() {
        return !TextUtils.isEmpty(getNormalTitle()) || !TextUtils.isEmpty(getNormalContent()) || !TextUtils.isEmpty(getNormalImages());
    }

    public String getNormalTitle() {
        return prefs().getString("normal_title", "");
    }

    public String getNormalContent() {
        return prefs().getString("normal_content", "");
    }

    /**
     * 保存的图片地址，以逗号分隔
     */
    public String getNormalImages() {
        return prefs().getString("normal_images", "");
    }

    public void clearNormalDraft() {
        prefs().edit().remove("normal_title").remove("normal_content").remove("normal_images").apply();
    }

    // ---------- 视频帖 ----------

    public void saveMediaDraft(String title, String content, String videoPath) {
        prefs().edit().putString("media_title", title).putString("media_content", content)
                .putString("media_video", videoPath).apply();
    }

    public boolean hasMediaDraft() {
        return !TextUtils.isEmpty(getMediaTitle()) || !TextUtils.isEmpty(getMediaContent())
                || !TextUtils.isEmpty(getMediaVideoPath());
    }

    public String getMediaTitle() {
        return prefs().getString("media_title", "");
    }

    public String getMediaContent() {
        return prefs().getString("media_content", "");
    }

    public String getMediaVideoPath() {
        return prefs().getString("media_video", "");
    }

    public void clearMediaDraft() {
        prefs().edit().remove("media_title").remove("media_content").remove("media_video").apply();
    }
}
