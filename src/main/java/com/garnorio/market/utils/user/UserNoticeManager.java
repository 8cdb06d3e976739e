package com.garnorio.market.utils.user;

import android.content.Context;

import com.garnorio.market.bean.user.BulletinBean;
import com.garnorio.market.observer.ListenerManager;

/**
 * 个人中心公告：已关闭的公告id记在 SharedPreferences "user_notice"，新公告通知公告栏
 */
public class UserNoticeManager extends ListenerManager<UserNoticeManager.NoticeListener> {

    private static final UserNoticeManager INSTANCE = new UserNoticeManager();

    private static final String PREFS = "user_notice";
    private static final String KEY_CLOSED = "closed_id";

    public static UserNoticeManager getInstance() {
        return INSTANCE;
    }

    public void saveClosedNotice(Context context, String noticeId) {
        if (noticeId == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CLOSED, noticeId).apply();
    }

    /**
     * 该公告是否被用户关闭过（只记最近关闭的一条）
     */
    public boolean isNoticeClosed(Context context, String noticeId) {
        return noticeId != null
                && noticeId.equals(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLOSED, null));
    }

    public void notifyBulletinLoaded(final BulletinBean bean) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (NoticeListener listener : getListeners()) {
                    listener.onBulletinLoaded(bean);
                }
            }
        });
    }

    public interface NoticeListener {
        void onBulletinLoaded(BulletinBean bean);
    }
}
