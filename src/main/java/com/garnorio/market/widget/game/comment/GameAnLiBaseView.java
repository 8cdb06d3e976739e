/*
 * Shared binding for game recommendation cards. Subclasses assign the protected view fields in
 * onFinishInflate, and setData fills them from one EntityGameDetailCommentBean and wires the click
 * handlers. Each click logs a statistics event and then opens a screen: the game icon and title
 * open the game detail, the user avatar and name open that user's zone, and a tap elsewhere on the
 * card opens the comment detail. Every listener captures the bean that was passed in, so calling
 * setData again replaces the handlers with ones for the new bean.
 */
package com.garnorio.market.widget.game.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.helper.GameCommentTagHelper;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.view.CustomRatingBar;
import com.yxxinglin.xzid5411.R;

public abstract class GameAnLiBaseView extends RelativeLayout{

    /**
     * 游戏图片
     */
    protected ImageView iconImage;
    /**
     * 游戏名字
     */
    protected TextView titleText;
    /**
     * 评论
     */
    protected TextView commentText;
    /**
     * 评分
     */
    protected CustomRatingBar ratingBar;
    /**
     * 用户头像
     */
    protected ImageView userIconImage;
    /**
     * 用户昵称
     */
    protected TextView userNameText;
    /**
     * 认证原因
     */
    protected TextView authReasonText;


    public GameAnLiBaseView(Context context) {
        super(context);
    }

    public GameAnLiBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置数据
     */
    public  void setData(final EntityGameDetailCommentBean bean) {
        ImageDisplayHelper.displayImage(bean.appIcon, this.iconImage, ImageDisplayHelper.createBigImageOptions());
        this.titleText.setText(bean.appTitle);
        // One listener is shared by the icon and the title, so both log the same event and open
        // the same game.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_安利墙_游戏");
                GameModuleUtils.startGameDetailActivity(getContext(), bean.appTitle, bean.appId);
            }
        };
        this.titleText.setOnClickListener(onClickListener);
        this.iconImage.setOnClickListener(onClickListener);
        // The comment text is built by GameCommentTagHelper from the raw comment rather than set
        // directly.
        this.commentText.setText(GameCommentTagHelper.getInstance().buildTaggedText(
                getContext(),
                bean.comment));
        // Indicator mode makes the bar display-only, so the user cannot change the star value
        // shown.
        this.ratingBar.setIsIndicator(true);
        this.ratingBar.setRating(bean.star);
        this.userIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_安利墙_用户头像");
                UserModuleUtils.startMyZoneActivity(v.getContext(), bean.userId);
            }
        });
        this.userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_安利墙_用户头像");
                UserModuleUtils.startMyZoneActivity(v.getContext(), bean.userId);
            }
        });
        ImageDisplayHelper.displayImage(bean.userIcon, this.userIconImage, ImageDisplayHelper.createAvatarOptions());
        this.userNameText.setText(bean.userName);
        // The auth reason is shown, and the name turned red, only when a reason exists and
        // isFlagExpireTime() is false. An empty or null reason, or a true flag, hides it and keeps
        // the normal text colour.
        if (TextUtils.isEmpty(bean.v_reason) || bean.isFlagExpireTime()) {
            FormatUtil.setVisibility(authReasonText, View.GONE);
            userNameText.setTextColor(getResources().getColor(R.color.common_text));
        } else {
            FormatUtil.setVisibility(authReasonText, View.VISIBLE);
            userNameText.setTextColor(getResources().getColor(R.color.common_basic_red));
        }
        // GameAnLiHomeView never assigns authReasonText, so it can be null here.
        if (authReasonText != null) {
            authReasonText.setText(bean.v_reason);
        }
        // This is set on the card itself, so it handles the taps that the child listeners above do
        // not take.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_安利墙_点击");
                GameModuleUtils.startGameCommentDetailActivity(getContext(), bean);
            }
        });
    }
}
