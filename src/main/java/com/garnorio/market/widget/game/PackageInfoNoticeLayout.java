/*
 * Banner prompting the user to open notification settings. It is shown only while the stored
 * "isShow" preference is still 1 and NotificationUtils reports that the notice is needed. Tapping
 * the banner opens the settings and records the tap. The close button stores 0, so the banner
 * stays hidden on later inflations. runIfClicked lets the host run a follow-up action once for
 * each recorded tap.
 */
package com.garnorio.market.widget.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garnorio.common.NotificationUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 权限提醒控件
 */
public class PackageInfoNoticeLayout extends LinearLayout {

    /**
     * Set by a banner tap and consumed by runIfClicked.
     */
    private boolean clicked;
    private View closeView;

    public PackageInfoNoticeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Visibility is decided once at inflation, so a later change in notification state does
        // not show or hide the banner by itself.
        if (isNoticeShown() && NotificationUtils.shouldShowNotice()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicked = true;
                    NotificationUtils.openSettings(getContext());
                }
            });
            closeView = findViewById(R.id.activity_app_manage_notice_close);
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                    // commit writes synchronously. The stored 0 makes isNoticeShown return false
                    // on the next inflation.
                    mPerferences.edit().putInt("isShow", 0).commit();
                    setVisibility(GONE);
                }
            });
        } else {
            clicked = false;
            setVisibility(GONE);
        }
    }

    /**
     * 判断权限设置提醒是否被用户关闭
     */
    private boolean isNoticeShown() {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing value defaults to 1, so the banner shows until the user closes it.
        return mPerferences.getInt("isShow", 1) == 1;
    }

    /**
     * 如果用户点击了权限提醒,那么就执行后续操作
     */
    public void runIfClicked(NoticeConfirmListener confirmListener){
        if (clicked){
            // The flag is reset before the callback, so each tap triggers at most one confirm.
            clicked = false;
            confirmListener.onConfirm();
        }
    }

    /**
     * 用户点击时触发的事件
     */
    public interface NoticeConfirmListener{

        void onConfirm();
    }
}
