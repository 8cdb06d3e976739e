package com.garnorio.market.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.db.PushMessageDbUtils;
import com.garnorio.market.observer.user.MessageNoticeObserver;
import com.garnorio.market.utils.user.UserSessionManager;

import java.util.Map;

/**
 * 标题栏消息入口的未读数：登录时显示本机未读推送消息总数（超过99显示"99+"），无未读或未登录时隐藏；
 * 未读消息变化（MessageNoticeObserver）时自动刷新
 */
public class MessageHelper implements MessageNoticeObserver.OnMessageNoticeListener {

    private Context context;

    private TextView noticeView;

    public void register(Context context) {
        this.context = context.getApplicationContext();
        MessageNoticeObserver.getInstance().addListener(this);
    }

    public void unregister(Context context) {
        MessageNoticeObserver.getInstance().removeListener(this);
    }

    public void setNoticeView(TextView noticeView) {
        this.noticeView = noticeView;
    }

    public void refreshCount() {
        if (noticeView == null) {
            return;
        }
        int count = 0;
        UserSessionManager session = UserSessionManager.getInstance();
        if (context != null && session.isLogin()) {
            Map<Integer, Integer> counts = PushMessageDbUtils.countUnreadByType(context, session.getLoginUserId());
            for (Integer value : counts.values()) {
                count += value == null ? 0 : value;
            }
        }
        if (count > 0) {
            noticeView.setText(count > 99 ? "99+" : String.valueOf(count));
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageNoticeChanged() {
        refreshCount();
    }
}
