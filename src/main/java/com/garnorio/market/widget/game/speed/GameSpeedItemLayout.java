/*
 * A list item for one game in the speed list. initView binds the child views and routes
 * download-button clicks to the parent's click handling. setEntityGameSpeedBean hands the bean to
 * the parent, then fills the icon, the name, the hot-rate/size line and the tags. While a download
 * runs, updateDownloadProgress swaps the info and tag rows for a progress row. It swaps them back
 * on completion or on negative statuses other than -100 and -101. The download hooks give the
 * parent the speed URL and size and report download type 1.
 */
package com.garnorio.market.widget.game.speed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.EntityGameSpeedBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.span.TextSpanUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 文件描述：游戏加速列表项
 */
public class GameSpeedItemLayout extends GameInfoItemInListLayout{
    public GameSpeedItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the parent constructor, marking this item's source as "speed".
        source = "speed";
    }

    /**
     * 组件-应用图标
     */
    private ImageView iconView;
    /**
     * 组件-应用名称
     */
    private TextView nameView;
    /**
     * 应用信息(热度-大小)
     */
    private TextView infoView;
    /*游戏标记*/
    private GameSpeedItemInfoView flagView;
    /**
     * 组件-下载按钮
     */
    private DownloadTextView downloadView;

    /*进度布局*/
    private ViewGroup progressLayout;
    /**
     * 组件-进度条
     */
    private ProgressBar progressBar;
    /**
     * 组件-进度数字
     */
    private TextView currentSizeView;
    /**
     * 组件-下载状态
     */
    private TextView statusView;

    @Override
    protected void initView(View itemView) {
        // 图标
        iconView = itemView.findViewById(R.id.activity_game_speed_item_icon);
        // 名称
        nameView = itemView.findViewById(R.id.activity_game_speed_item_name);
        // 信息
        infoView = itemView.findViewById(R.id.activity_game_speed_item_info);

        // 游戏标记
        flagView = itemView.findViewById(R.id.activity_game_speed_item_flag);
        // 下载按钮
        downloadView = itemView.findViewById(R.id.activity_game_speed_item_down);
        // The button may be missing from the layout. When present, its clicks go to this view's
        // listener, where isDownloadClick recognises them.
        if (downloadView != null) {
            downloadView.setOnClickListener(this);
        }

        // 进度
        progressLayout = itemView.findViewById(R.id.activity_game_speed_item_progress_layout);
        // 进度条
        progressBar = itemView.findViewById(R.id.activity_game_speed_item_progress);
        // 数字
        currentSizeView = itemView.findViewById(R.id.activity_game_speed_item_currentSize);
        // 下载状态
        statusView = itemView.findViewById(R.id.activity_game_speed_item_status);
    }
    /**
     * 设置实体类的相关信息
     */
    public void setEntityGameSpeedBean(EntityGameSpeedBean entitySimpleAppInfoBean) {
        // The parent handles the shared item state before the speed-specific views are filled
        // below.
        super.setEntitySimpleAppInfoBean(entitySimpleAppInfoBean);
        //icon
        ImageDisplayHelper.displayImage(entitySimpleAppInfoBean.icon,iconView, ImageDisplayHelper.createGameIconOptions());
        // 名称
        nameView.setText(entitySimpleAppInfoBean.title);
        // Builds the info line as hot-rate icon, then " <hotRate>°C", then the speed download size
        // in parentheses as FormatUtil formats it. For example, hotRate 85 gives "85°C(...)" after
        // the icon.
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(TextSpanUtils.imageText(getContext(), R.drawable.ic_hot_rate_red));
        spanStr.append(String.format(" %s°C",entitySimpleAppInfoBean.hotRate));
        spanStr.append(String.format("(%s)", FormatUtil.formatFileSize(entitySimpleAppInfoBean.speed_download_size)));
        infoView.setText(spanStr);
        // 游戏标记
        flagView.setTagsList(entitySimpleAppInfoBean.tags);

    }

    @Override
    protected boolean isDownloadClick(View v) {
        // Returns false when downloadView is null, because equals on a real view never matches
        // null.
        return v.equals(downloadView);
    }

    @Override
    protected void setDownloadStatus(int status) {
        // The parent updates first, then the button is relabelled with the current speed-enabled
        // flag.
        super.setDownloadStatus(status);
        if (downloadView != null) {
            downloadView.setDownloadStatus(status, isSpeedEnabled());
        }
    }

    @Override
    protected void updateDownloadProgress(long downloadSize, long fileSize, String downloadStatus, int status) {
        // The info and tag rows are always hidden first, so every progress update shows the
        // progress row.
        flagView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // 进度条
        updateProgressBar(downloadSize, fileSize, progressBar);
        // 进度值
        currentSizeView.setText(formatProgressText(downloadSize,fileSize));
        // 状态
        statusView.setText(downloadStatus);

        // 完成或出错时（-100、-101 除外）去掉进度布局
        if ((3 == status || status < 0)
                && -101 != status && -100 != status) {
            // Reached when status is 3 or negative but not -100 or -101. Status -1 restores the
            // info row, while -100 keeps the progress row shown.
            infoView.setVisibility(View.VISIBLE);
            flagView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
        // The button state is refreshed on every progress update, after the rows have been
        // swapped.
        setDownloadStatus(status);
    }

    @Override
    protected String getDownloadUrl() {
        // Downloads use the speed URL and size (next method) instead of the regular app fields.
        return appInfo.speedUrl;
    }

    @Override
    protected long getDownloadSize() {
        return appInfo.speed_download_size;
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadView;
    }

    @Override
    protected int getDownloadType() {
        // Reports download type 1 to the parent for this list.
        return 1;
    }
}
