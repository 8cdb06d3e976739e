package com.garnorio.market.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garnorio.market.BaseApplication;
import com.garnorio.market.observer.user.UserNoticeObserver;

/**
 * 应用的本地标记（SharedPreferences "app_database"）：红点、评级时间、评论答题、公告、合集图标等
 */
public class AppDatabase {

    private static final AppDatabase INSTANCE = new AppDatabase();

    public static AppDatabase getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.mApplication.getSharedPreferences("app_database", Context.MODE_PRIVATE);
    }

    // ---------- 合集 ----------

    /**
     * 创建合集得到的奖励（服务器返回的文字，空或"0"为没有）
     */
    public void setCreateSetAward(String award) {
        prefs().edit().putString("create_set_award", award).apply();
    }

    public boolean hasCreateSetAward() {
        String award = prefs().getString("create_set_award", null);
        return !TextUtils.isEmpty(award) && !"0".equals(award);
    }

    public String getSetIconUrl() {
        return prefs().getString("set_icon_url", null);
    }

    public void saveSetIconUrl(String url) {
        prefs().edit().putString("set_icon_url", url).apply();
    }

    // ---------- 游戏评级 ----------

    /**
     * 上次给某游戏评级的时间，没有评过为0
     */
    public long getLastGradeTime(Object appId) {
        return prefs().getLong("grade_time_" + appId, 0);
    }

    public void setLastGradeTime(Object appId, long time) {
        prefs().edit().putLong("grade_time_" + appId, time).apply();
    }

    public boolean isGradeIntroNeeded() {
        return !prefs().getBoolean("grade_intro_shown", false);
    }

    public void markGradeIntroShown() {
        prefs().edit().putBoolean("grade_intro_shown", true).apply();
    }

    // ---------- 个人中心红点 ----------

    /**
     * 收藏里有新合集（我的收藏、合集标签上的红点）
     */
    public boolean hasMarkTip() {
        return prefs().getBoolean("mark_tip", false);
    }

    public void setMarkTip(boolean show) {
        prefs().edit().putBoolean("mark_tip", show).apply();
        UserNoticeObserver.getInstance().notifyChanged();
    }

    /**
     * 我的合集的红点
     */
    public boolean hasSetRedPoint() {
        return prefs().getBoolean("set_red_point", false);
    }

    public void setSetRedPoint(boolean show) {
        prefs().edit().putBoolean("set_red_point", show).apply();
        UserNoticeObserver.getInstance().notifyChanged();
    }

    /**
     * 是否开启了收藏提醒（开启时收藏的红点一直显示）
     */
    public boolean isCollectionRemindEnabled() {
        return prefs().getBoolean("collection_remind", false);
    }

    // ---------- 评论权限 ----------

    /**
     * 评论礼仪答题已通过（答题页返回成功后记下）
     */
    public void setCommentAnswerPassed() {
        prefs().edit().putBoolean("comment_answer_passed", true).apply();
    }

    public boolean isCommentAnswerPassed() {
        return prefs().getBoolean("comment_answer_passed", false);
    }

    // ---------- 积分商城公告 ----------

    /**
     * 上次显示的公告内容的摘要
     */
    public String getSavedNotice() {
        return prefs().getString("notice_hash", "");
    }

    public void saveNotice(String noticeHash) {
        prefs().edit().putString("notice_hash", noticeHash).apply();
    }

    /**
     * 用户选了"不再提示"
     */
    public boolean isNoticeDismissed() {
        return prefs().getBoolean("notice_dismissed", false);
    }

    public void setNoticeDismissed(boolean dismissed) {
        prefs().edit().putBoolean("notice_dismissed", dismissed).apply();
    }

    // ---------- 绑定 ----------

    /**
     * 解绑微信后清除保存的微信绑定信息
     */
    public void clearWxBindData() {
        prefs().edit().remove("wx_bind_data").apply();
    }
}
