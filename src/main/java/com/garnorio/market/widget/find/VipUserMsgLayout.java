/*
 * A header showing the user's VIP name, avatar and level, plus progress toward the next level when
 * the level is not 0. The views are looked up in onFinishInflate, so setEntityUserVip works only
 * after inflation.
 */
package com.garnorio.market.widget.find;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.market.bean.user.vip.EntityUserVip;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

/**
 * VIP用户信息布局
 */

public class VipUserMsgLayout extends RelativeLayout {
    private ImageView avatarView;
    private TextView nameView, levelView, expView, noticeView;
    private ProgressBar progressBar;

    public VipUserMsgLayout(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (ImageView) findViewById(R.id.activity_find_vip_icon);
        nameView = (TextView) findViewById(R.id.activity_find_vip_name);
        levelView = (TextView) findViewById(R.id.activity_find_vip_level);
        noticeView = (TextView) findViewById(R.id.activity_find_vip_notice);
        expView = (TextView) findViewById(R.id.activity_find_vip_exp);
        progressBar = (ProgressBar) findViewById(R.id.activity_find_vip_progress);
    }

    public void setEntityUserVip(EntityUserVip userVip) {
        nameView.setText(userVip.displayName);
        ImageDisplayHelper.displayImage(userVip.userIcon, avatarView, ImageDisplayHelper.createGameIconOptions());
        levelView.setText(String.valueOf(userVip.userVip));
        // Level 0 shows the notice and hides progress. The other branch changes no visibility, so
        // those views keep whatever visibility the layout or an earlier call gave them.
        if (userVip.userVip == 0) {
            noticeView.setVisibility(VISIBLE);
            expView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        } else {
            // Max is set before progress so the progress is measured against the new max. For
            // example, paidAmount 300 with nextLevelAmount 500 fills 60% and the label reads
            // "300/500".
            progressBar.setMax(userVip.nextLevelAmount);
            progressBar.setProgress(userVip.paidAmount);
            progressBar.invalidate();
            expView.setText(userVip.paidAmount + "/" + userVip.nextLevelAmount);
        }

    }
}
