/*
 * Fills a user zone header from an EntityUserZoneBean: follow and fan counts, avatar, cover, sex
 * icon, name, an auth label and a signature. Views are looked up in onFinishInflate, so
 * setEntityUserZoneBean must be called after inflation. The userId from setUserId is read when the
 * follow and fan entries are clicked. isMyself, however, is evaluated inside
 * setEntityUserZoneBean, so the cover's own-zone flag uses whatever id is set at that moment.
 */
package com.garnorio.market.widget.actionbar;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.user.EntityUserZoneBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.view.shader.CircleShaderImageView;
import com.garnorio.market.widget.user.zone.UserZoneHeaderCoverView;
import com.yxxinglin.xzid5411.R;

public class ActionbarUserZoneHeaderLayout extends ConstraintLayout {

    private UserZoneHeaderCoverView coverView;

    private TextView attentionText;
    private TextView fansText;
    private CircleShaderImageView userIconView;
    private TextView nameText;
    private ImageView sexIcon;
    private TextView authText;
    private TextView infoText;

    //用户id
    private String userId;

    public ActionbarUserZoneHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.coverView = (UserZoneHeaderCoverView) findViewById(R.id.activity_my_zone_header_cover);
        this.attentionText = (TextView) findViewById(R.id.activity_my_zone_header_attention);
        this.fansText = (TextView) findViewById(R.id.activity_my_zone_header_fans);
        this.userIconView = (CircleShaderImageView) findViewById(R.id.activity_my_zone_layout_icon);
        this.nameText = (TextView) findViewById(R.id.activity_my_zone_header_name);
        this.sexIcon = (ImageView) findViewById(R.id.activity_my_zone_header_sex);
        this.authText = (TextView) findViewById(R.id.activity_my_zone_header_auth);
        this.infoText = (TextView) findViewById(R.id.activity_my_zone_header_info);
        // 设置不支持选中的点击状态
        userIconView.setShowPressed(false);
    }

    /**
     * 是否是自己的空间
     */
    private boolean isMyself() {
        // False when no id is set or when it differs from the logged-in id. Calling equals on the
        // set id also yields false for a null login id.
        if (!TextUtils.isEmpty(userId)) {
            if (userId.equals(UserSessionManager.getInstance().getLoginUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置用户数据
     */
    public void setEntityUserZoneBean(EntityUserZoneBean entityUserZoneBean) {
        this.attentionText.setText(String.valueOf(entityUserZoneBean.followCount));
        this.fansText.setText(String.valueOf(entityUserZoneBean.fansCount));
        // The click listeners are set again on each call, and they read userId when clicked, not
        // when set.
        findViewById(R.id.activity_my_zone_header_attention_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModuleUtils.startMyAttentionActivity(getContext(), userId);
            }
        });
        findViewById(R.id.activity_my_zone_header_fans_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModuleUtils.startMyFansActivity(getContext(), userId);
            }
        });
        ImageDisplayHelper.displayImage(entityUserZoneBean.userIcon, userIconView, ImageDisplayHelper.createAvatarOptions());
        coverView.loadCover(entityUserZoneBean.cover);
        if ("male".equals(entityUserZoneBean.userSex)) {
            sexIcon.setImageResource(R.drawable.lion_icon_male);
        } else if ("female".equals(entityUserZoneBean.userSex)) {
            sexIcon.setImageResource(R.drawable.lion_icon_female);
        } else {
            // Any value other than "male" or "female", null included, clears the icon with
            // resource 0.
            sexIcon.setImageResource(0);
        }
        this.nameText.setText(entityUserZoneBean.displayName);
        // INVISIBLE rather than GONE keeps the label's space. The label shows only when an auth
        // reason exists and isFlagExpireTime is false.
        authText.setVisibility(TextUtils.isEmpty(entityUserZoneBean.authReason) ? View.INVISIBLE : entityUserZoneBean.isFlagExpireTime() ? View.INVISIBLE : View.VISIBLE);
        authText.setText(entityUserZoneBean.authReason);
        // A null or empty signature is replaced by a fixed placeholder text.
        infoText.setText(TextUtils.isEmpty(entityUserZoneBean.signature) ? "这个人很懒，什么都没有留下~" : entityUserZoneBean.signature);
        coverView.setMyself(isMyself());
    }

    /**
     * 回调
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (coverView != null) {
            // The request code, result code and data go to the cover view unchanged.
            coverView.onCoverPicked(requestCode, resultCode, data);
        }
    }

    /**
     * 设置用户id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取header的距离top的距离
     */
    public int getHeaderTop() {
        // The cover's height, which is 0 until the view has been laid out.
        return coverView.getHeight();
    }

}
