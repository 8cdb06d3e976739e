/*
 * Notice strip in the user center that shows one bulletin a day. getBulletIn fetches the list and
 * passes its first entry to onBulletinLoaded, which is also the UserNoticeManager callback. The
 * strip shows only when that bulletin was not closed before and its date string equals today's
 * formatted date. The overridden setVisibility keeps the notice view's visibility and animation in
 * step with the strip. The close icon hides the strip and saves the bulletin id so that bulletin
 * stays hidden.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.user.BulletinBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.user.BulletinNetworkTask;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserNoticeManager;
import com.garnorio.market.view.user.BulletInNoticeView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * @Description 用户中心的公告组合控件
 */
public class UserCenterBulletinLayout extends LinearLayout implements UserNoticeManager.NoticeListener {
    public UserCenterBulletinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden. bulletinView is still null here, so the override changes only this view.
        setVisibility(GONE);
    }

    private BulletInNoticeView bulletinView;
    private ImageView closeIcon;
    // 公告id
    private String bulletinId;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bulletinView = (BulletInNoticeView) findViewById(R.id.fragment_user_bulletin_notice);
        closeIcon = (ImageView) findViewById(R.id.fragment_user_bulletin_close);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through the override also stops the notice animation.
                setVisibility(GONE);
                bulletinView.setVisibility(INVISIBLE);
                // 保存已关闭的公告id
                UserNoticeManager.getInstance().saveClosedNotice(getContext(), bulletinId);
            }
        });
        // 点击跳转到公告列表
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModuleUtils.startBulletInActivity(getContext());
            }
        });
        // Registered at inflation, removed on every detach and registered again on reattach.
        UserNoticeManager.getInstance().addListener(this);
        noticeListening = true;
    }

    // 是否已注册公告监听
    private boolean noticeListening;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag stops a second registration on the first attach, because onFinishInflate has
        // already added the listener.
        if (!noticeListening) {
            UserNoticeManager.getInstance().addListener(this);
            noticeListening = true;
        }
    }

    /**
     * 获取公告
     */
    public void getBulletIn() {
        // 请求公告请求
        BulletinNetworkTask request = new BulletinNetworkTask(getContext(), new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                // The payload is cast to a bulletin list without a check. For a list of three,
                // only the entry at index 0 is shown.
                List<BulletinBean> list = (List<BulletinBean>) responseData.data;
                // 如果公告为空则不展示,
                if (list.isEmpty()) {
                    setVisibility(GONE);
                } else {
                    // 有数据就取第一条公告来展示
                    BulletinBean bean = list.get(0);
                    onBulletinLoaded(bean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request leaves the strip's visibility as it was.
                super.onFailure(code, msg);
            }
        });
        request.execute();

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 如果不可见要关闭动画
        if (bulletinView != null) {
            if (visibility != VISIBLE) {
                bulletinView.setVisibility(INVISIBLE);
                bulletinView.stopNotice();
            } else {
                bulletinView.setVisibility(VISIBLE);
                bulletinView.startNotice();
            }
        }
    }

    @Override
    public void onBulletinLoaded(BulletinBean bean) {
        // The id is stored before the checks, so the close icon always records the bulletin most
        // recently loaded.
        bulletinId = bean.id;
        // 如果关闭了这一条公告就不再展示
        if (UserNoticeManager.getInstance().isNoticeClosed(getContext(), bulletinId)) {
            setVisibility(GONE);
        } else {
            // 只展示当天的公告
            String currentTime = FormatUtil.formatDate(System.currentTimeMillis());
            // The match is an exact string comparison between FormatUtil's format of the current
            // time and bean.date, so a date in any other format hides the strip.
            if (!currentTime.equals(bean.date)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);

                String content = bean.content;
                // The text is set after setVisibility(VISIBLE), which has already called
                // startNotice.
                bulletinView.setText(content);
            }
        }
    }

    public void stopNotice() {
        // Both stopNotice and startNotice call the notice view directly with no null check, so
        // they need inflation to have run.
        bulletinView.stopNotice();
    }

    public void startNotice() {
        bulletinView.startNotice();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UserNoticeManager.getInstance().removeListener(this);
        noticeListening = false;
    }
}
