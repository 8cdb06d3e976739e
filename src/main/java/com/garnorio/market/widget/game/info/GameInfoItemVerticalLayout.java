/*
 * Fills a small vertical game tile with an icon, name, a category-and-size line, score text and a
 * download button, and setDefault gives it a placeholder look. The flags hideSize and
 * hideDownloadBtn are read when a bean is bound, so they are set before
 * setEntitySimpleAppInfoBean. When speedMode is on, the download URL, size and type getters return
 * the bound bean's speed fields and type 1 instead of the parent's values. Progress updates set
 * the button status before the parent handles the rest.
 */
package com.garnorio.market.widget.game.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.utils.GameSubscribeManager;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.view.icon.GiftIcon;
import com.garnorio.market.widget.game.GameIconView;
import com.yxxinglin.xzid5411.R;

/**
 * 垂直展示的布局体
 */
public class GameInfoItemVerticalLayout extends GameInfoItemInListLayout {

    // 图标
    private GameIconView iconView;
    // 名称
    private TextView nameView;

    // 大小
    private TextView sizeView;
    // 積分
    private TextView pointView;
    // 下载状态显示
    private DownloadTextView downView;
    // 礼包
    private GiftIcon giftView;
    // 设置大小不显示
    private boolean hideSize;
    // 隐藏下载按钮
    private boolean hideDownloadBtn;

    /**
     * Read on every call to the three download getters, so switching it changes their results at
     * once without a new bind.
     */
    private boolean speedMode;

    public GameInfoItemVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        iconView = view.findViewById(R.id.layout_game_info_item_vertical_icon);
        nameView = view.findViewById(R.id.layout_game_info_item_vertical_name);
        sizeView = view.findViewById(R.id.layout_game_info_item_vertical_size);
        pointView = view.findViewById(R.id.layout_game_info_item_vertical_point);
        downView = view.findViewById(R.id.layout_game_info_item_vertical_down);
        giftView = view.findViewById(R.id.layout_game_info_item_vertical_gift);
        downView.setOnClickListener(this);
    }

    public void setHideSize(boolean hideSize) {
        this.hideSize = hideSize;
    }

    public void setHideDownloadBtn(boolean hideDownloadBtn) {
        this.hideDownloadBtn = hideDownloadBtn;
    }

    @Override
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean entitySimpleAppInfoBean) {
        iconView.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
        ImageDisplayHelper.displayImage(entitySimpleAppInfoBean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        nameView.setText(entitySimpleAppInfoBean.title);

        // Only downloadable entries get the category line and score text, and pointView stays
        // hidden unless showPointView is called.
        if (canDownload(entitySimpleAppInfoBean)) {
            String category = entitySimpleAppInfoBean.secStandardCategoryName;
            if (TextUtils.isEmpty(category)) {
                category = entitySimpleAppInfoBean.standardCategoryName;
            }
            // Example: with an empty secondary category and a standard category of "Action", the
            // line reads "Action • " plus the formatted size.
            sizeView.setText(category + " • " + FormatUtil.formatFileSize(entitySimpleAppInfoBean.downloadSize));
            pointView.setText("+" + entitySimpleAppInfoBean.awardPoint + "积分");
        }
        // Applied even when canDownload fails.
        sizeView.setVisibility(hideSize ? View.GONE : View.VISIBLE);
        super.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
        // The button's visibility is set after the parent's bind, and PackageHelper.showView is
        // then applied to the button.
        downView.setVisibility(hideDownloadBtn ? GONE : View.VISIBLE);
        PackageHelper.showView(downView);
    }

    /**
     * Hides the button and gift, passes an empty icon address with the home icon options, colors
     * name and size with the placeholder color, and fixes their widths to 77dp and 64dp. Nothing
     * in this class resets those backgrounds or widths, so a later bind keeps them.
     */
    public void setDefault() {
        downView.setVisibility(View.GONE);
        giftView.setVisibility(View.GONE);
        ImageDisplayHelper.displayImage("", iconView, ImageDisplayHelper.createHomeGameIconOptions());
        nameView.setBackgroundColor(getResources().getColor(R.color.default_home));
        sizeView.setBackgroundColor(getResources().getColor(R.color.default_home));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
        layoutParams.width = DensityUtils.dip2px(getContext(), 77);
        layoutParams.setMargins(DensityUtils.dip2px(getContext(), 15), DensityUtils.dip2px(getContext(), 9), DensityUtils.dip2px(getContext(), 15), 0);
        sizeView.getLayoutParams().width = DensityUtils.dip2px(getContext(), 64);
    }

    @Override
    protected void setGameSubscribe(EntitySimpleAppInfoBean entitySimpleAppInfoBean) {
        // The gray color set here stays on sizeView for later binds, since nothing in this class
        // sets it back.
        sizeView.setTextColor(getResources().getColor(R.color.common_text_gray));
        sizeView.setText(GameSubscribeManager.getInstance().formatListingTime(entitySimpleAppInfoBean.confirm_publish_time_flag, entitySimpleAppInfoBean.released_datetime));
        refreshDownloadText(entitySimpleAppInfoBean);
    }

    public void setSecordLineText(String text) {
        sizeView.setText(text);
    }

    public void showPointView() {
        pointView.setVisibility(View.VISIBLE);
    }

    public void setSpeed(boolean speed) {
        speedMode = speed;
    }

    @Override
    protected boolean isDownloadClick(View container) {
        return container.equals(downView);
    }

    @Override
    protected void setDownloadStatus(int status) {
        super.setDownloadStatus(status);
        if (downView != null) {
            downView.setDownloadStatus(status, isSpeedEnabled());
        }
    }

    @Override
    protected void updateDownloadProgress(long loadedSize, long totalSize, String url, int status) {
        setDownloadStatus(status);
        super.updateDownloadProgress(loadedSize, totalSize, url, status);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downView;
    }

    @Override
    protected String getDownloadUrl() {
        if (speedMode) {
            // Requires a bound bean. In speed mode the URL comes from speedUrl, and the size and
            // type below switch along with it.
            return appInfo.speedUrl;
        }
        return super.getDownloadUrl();
    }

    @Override
    protected long getDownloadSize() {
        if (speedMode) {
            return appInfo.speed_download_size;
        }
        return super.getDownloadSize();
    }

    @Override
    protected int getDownloadType() {
        if (speedMode) {
            return 1;
        }
        return super.getDownloadType();
    }
}
