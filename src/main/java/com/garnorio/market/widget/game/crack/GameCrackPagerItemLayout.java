/*
 * Binds an EntitySimpleAppInfoBean to one row of a game list with two display modes. Crack mode
 * shows the crack badge together with the grade and language. Normal mode shows space-separated
 * crack tags, up to as many as tagLayout has TextView children. initView caches the child views
 * and sends clicks on the download button to this view; the download overrides pass status and
 * progress on to that button. setCrack only stores a flag, so it takes effect at the next
 * setEntitySimpleAppInfoBean call.
 */
package com.garnorio.market.widget.game.crack;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.view.icon.GiftIcon;
import com.garnorio.market.widget.game.FlagGameStatusView;
import com.garnorio.market.widget.game.GameIconView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 破解游戏列表项
 */
public class GameCrackPagerItemLayout extends GameInfoItemInListLayout {

    protected GameIconView iconView;
    protected GiftIcon giftIcon;
    protected TextView nameView;
    protected DownloadTextView downloadView;
    protected TextView hotView;
    protected TextView sizeView;
    protected TextView infoView;
    protected TextView gradeView;
    protected TextView languageView;
    protected ViewGroup tagLayout;
    /**
     * The crack badge, shown only in crack mode.
     */
    protected View crackView;
    //游戏附加状态View
    protected FlagGameStatusView statusView;
    //游戏 版本 大小 信息
    protected ViewGroup sizeLayout;

    /**
     * Chooses the crack or normal layout; it defaults to false and is read by
     * setEntitySimpleAppInfoBean and updateViewVisibility.
     */
    private boolean crackMode;

    public GameCrackPagerItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View v) {
        iconView = (GameIconView) v.findViewById(R.id.fragment_crack_item_layout_icon);
        giftIcon = (GiftIcon) v.findViewById(R.id.fragment_crack_item_layout_gift);
        downloadView = (DownloadTextView) v.findViewById(R.id.fragment_crack_item_layout_down);
        // Download clicks reach this view's click handling, which recognises them through
        // isDownloadClick comparing against downloadView.
        downloadView.setOnClickListener(this);
        nameView = (TextView) v.findViewById(R.id.fragment_crack_item_layout_name);
        hotView = (TextView) v.findViewById(R.id.fragment_crack_item_layout_hot);
        sizeView = (TextView) v.findViewById(R.id.fragment_crack_item_layout_size);
        infoView = (TextView) v.findViewById(R.id.fragment_crack_item_layout_info);
        gradeView = (TextView) v.findViewById(R.id.fragment_crack_item_layout_grade);
        languageView = (TextView) v.findViewById(R.id.fragment_crack_item_layout_lan);
        tagLayout = (ViewGroup) v.findViewById(R.id.fragment_crack_item_layout_tag);
        crackView = v.findViewById(R.id.fragment_crack_item_layout_crack);
        // These two views are looked up on this view itself rather than on v.
        statusView = (FlagGameStatusView) findViewById(R.id.fragment_crack_item_layout_type);
        sizeLayout = (ViewGroup) findViewById(R.id.fragment_crack_item_layout_size_layout);
    }

    public void setCrack(boolean crack) {
        crackMode = crack;
    }

    @Override
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean infoBean) {
        iconView.setEntitySimpleAppInfoBean(infoBean);
        // 显示图标
        ImageDisplayHelper.displayImage(infoBean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        // 名字
        nameView.setText(infoBean.title);
        // 简单说明
        infoView.setText(infoBean.summary);
        // 礼包标识
        giftIcon.setGiftFlag(infoBean.hasGift);
        StringBuilder sb = new StringBuilder();
        // versionName must not be null. A V is prepended unless a v or V is already there, so 1.2
        // becomes V1.2 / size while v1.2 stays v1.2 / size.
        if (!infoBean.versionName.toLowerCase().startsWith("v")) {
            sb.append("V");
        }
        sb.append(infoBean.versionName).append(" / ").append(FormatUtil.formatFileSize(infoBean.downloadSize));
        sizeView.setText(sb);
        // 热度
        hotView.setText(String.format("%s°C", infoBean.hotRate));
        // Tags are split on single spaces, so two spaces in a row produce an empty tag string.
        String[] attrInfo = null;
        if (!TextUtils.isEmpty(infoBean.crack_tags_text)) {
            attrInfo = infoBean.crack_tags_text.split(" ");
        }
        // In crack mode the tags are hidden, and grade and language each collapse when empty; a
        // grade of 3 shows as 3级.
        if (crackMode) {
            // 破解状态
            tagLayout.setVisibility(View.GONE);
            crackView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(infoBean.grade)) {
                gradeView.setVisibility(View.GONE);
            } else {
                gradeView.setText(infoBean.grade + "级");
                gradeView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(infoBean.language)) {
                languageView.setVisibility(View.GONE);
            } else {
                languageView.setText(infoBean.language);
                languageView.setVisibility(View.VISIBLE);
            }
        } else {
            // 普通状态
            crackView.setVisibility(View.GONE);
            if (attrInfo != null && attrInfo.length != 0) {
                tagLayout.setVisibility(View.VISIBLE);
                // Example: with 5 tag TextViews and the tags "a b c", the first three children are
                // filled and the last two become INVISIBLE. Tags beyond the child count are
                // dropped. Each child must be a TextView, or the cast fails.
                int validChildCount = Math.min(tagLayout.getChildCount(), attrInfo.length);
                for (int index = 0; index < validChildCount; index++) {
                    TextView tagTv = (TextView) tagLayout.getChildAt(index);
                    tagTv.setVisibility(View.VISIBLE);
                    tagTv.setText(attrInfo[index]);
                }
                for (int index = validChildCount; index < tagLayout.getChildCount(); index++) {
                    ((TextView) tagLayout.getChildAt(index)).setVisibility(View.INVISIBLE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the space of the tag area when there are no
                // tags.
                tagLayout.setVisibility(View.INVISIBLE);
            }
        }
        //显示 游戏状态 公测 内测...
        if (!TextUtils.isEmpty(infoBean.status)) {
            // Whether the view is shown depends on status, but the text shown is propertyFlag.
            statusView.setText(infoBean.propertyFlag);
            statusView.setGameStatus(infoBean.status);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
        // Passing false makes the size line visible and reapplies the tag or crack visibility.
        updateViewVisibility(false);
        // The base class receives the bean last, after every view in this row has been filled.
        super.setEntitySimpleAppInfoBean(infoBean);
    }

    @Override
    protected boolean isDownloadClick(View v) {
        // Clicks from any other view are not treated as download clicks.
        return v.equals(downloadView);
    }

    @Override
    protected void setDownloadStatus(int status) {
        super.setDownloadStatus(status);
        // downloadView is null until initView has run, so a status set before then reaches only
        // the base class.
        if (downloadView != null) {
            downloadView.setDownloadStatus(status, isSpeedEnabled());
        }
    }

    @Override
    protected void updateDownloadProgress(long total, long current, String path, int type) {
        // Each progress update also refreshes the button state with the given type, before the
        // base class writes the progress text.
        setDownloadStatus(type);
        super.updateDownloadProgress(total, current, path, type);
    }

    @Override
    protected TextView getDownloadTextView() {
        // Gives the base class the same button that receives status updates.
        return downloadView;
    }

    /**
     * 为 true 时隐藏大小及标签信息
     */
    private void updateViewVisibility(boolean visibility) {

        // true hides the size line with GONE, and false makes it VISIBLE.
        sizeLayout.setVisibility(visibility ? GONE : VISIBLE);

        // Tags are split again from appInfo, in the same way as during binding, to choose between
        // VISIBLE and INVISIBLE.
        String[] attrInfo = null;
        try {
            if (appInfo != null && !TextUtils.isEmpty(appInfo.crack_tags_text)) {
                attrInfo = appInfo.crack_tags_text.split(" ");
            }

            if (crackMode) {
                crackView.setVisibility(visibility ? GONE : VISIBLE);
            } else {
                if (attrInfo != null && attrInfo.length != 0) {
                    tagLayout.setVisibility(visibility ? GONE : VISIBLE);
                } else {
                    // With no tags, showing means INVISIBLE, which matches the binding code;
                    // hiding still uses GONE.
                    tagLayout.setVisibility(visibility ? GONE : INVISIBLE);
                }
            }
        } catch (Exception e) {
            // Any exception here is printed and swallowed, and the size line keeps the visibility
            // already set.
            e.printStackTrace();
        }
    }
}
