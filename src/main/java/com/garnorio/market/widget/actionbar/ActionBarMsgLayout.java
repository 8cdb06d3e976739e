/*
 * Shows a message entry in the action bar and opens the message screen on click through
 * MarketApplication.checkLogin. Its notice TextView is driven by a MessageHelper. The helper is
 * registered with the context when the view is built and given the notice view after inflation. It
 * refreshes its count after inflation, on login success and on logout. The login and logout
 * listeners are added on attach and removed on detach, but the helper itself is unregistered only
 * when a detach happens while the activity is finishing.
 */
package com.garnorio.market.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.helper.MessageHelper;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.yxxinglin.xzid5411.R;

public class ActionBarMsgLayout extends RelativeLayout implements LoginStateManager.LoginListener, LogoutEventManager.LogoutListener {

    // 消息助手
    private MessageHelper messageHelper = new MessageHelper();
    // 数量
    private TextView noticeText;

    /**
     * Picks the argument passed when the message screen opens: 0 when true, 2 otherwise. It is
     * read at click time, so setUserCenter can change it after inflation.
     */
    private boolean userCenter;

    public ActionBarMsgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageHelper.register(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        StatisticsUtils.onEvent("30_社区_我的消息");
                        // 打开消息
                        if (userCenter) {
                            UserModuleUtils.startMyMsgActivity(getContext(), 0);
                        } else {
                            UserModuleUtils.startMyMsgActivity(getContext(), 2);
                        }
                    }
                });
            }
        });
        // 设置显示的消息数量
        noticeText = (TextView) findViewById(R.id.layout_actionbar_msg_notice);
        messageHelper.setNoticeView(noticeText);
        // Reuses the login callback so an initial count is loaded right after the notice view is
        // handed to the helper.
        onLoginSuccess();
    }

    /**
     * 是否是用户中心显示
     */
    public void setUserCenter(boolean userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    public void onLoginSuccess() {
        messageHelper.refreshCount();
    }

    @Override
    public void onLogout() {
        messageHelper.refreshCount();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LoginStateManager.getInstance().addListener(this);
        LogoutEventManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LoginStateManager.getInstance().removeListener(this);
        LogoutEventManager.getInstance().removeListener(this);
        // A detach from a live activity leaves the helper registered, so the view can be
        // reattached without the constructor's register call running again.
        if (ActivityUtils.isActivityFinishing(getContext())) {
            messageHelper.unregister(getContext());
        }
    }
}
