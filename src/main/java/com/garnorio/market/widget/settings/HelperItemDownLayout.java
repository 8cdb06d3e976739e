/*
 * Shows one helper app as a list item with icon, title, summary and a download button, building on
 * GameInfoItemInListLayout. initView binds the views, and the overridden hooks tell the superclass
 * which view is the download button and how to show status and progress. During status codes 1, 2,
 * 4, 5 and 6, the summary line is replaced by downloaded size, total size and percentage;
 * otherwise the summary is restored. Tapping anywhere else on the item opens the game's detail
 * page.
 */
package com.garnorio.market.widget.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

/**
 * <p>
 * 助手/下载项
 */
public class HelperItemDownLayout extends GameInfoItemInListLayout {

    /**
     * 图标
     */
    private ImageView iconView;
    /**
     * 名字
     */
    private TextView nameView;
    /**
     * 简介
     */
    private TextView descView;
    /**
     * 下载按钮
     */
    private DownloadTextView downloadView;

    public HelperItemDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View rootView) {
        iconView = (ImageView) rootView.findViewById(R.id.fragment_helper_item_down_icon);
        nameView = (TextView) rootView.findViewById(R.id.fragment_helper_item_down_name);
        descView = (TextView) rootView.findViewById(R.id.fragment_helper_item_down_desc);
        downloadView = (DownloadTextView) rootView.findViewById(R.id.fragment_helper_item_down_btn);
        // The button shares this layout's click listener, and isDownloadClick is how that listener
        // tells a button press apart.
        downloadView.setOnClickListener(this);
    }

    @Override
    public void setEntitySimpleAppInfoBean(final EntitySimpleAppInfoBean appInfo) {
        super.setEntitySimpleAppInfoBean(appInfo);
        // 图标
        ImageDisplayHelper.displayImage(appInfo.icon, iconView,
                ImageDisplayHelper.createGameIconOptions());
        // 名字
        nameView.setText(appInfo.title);
        // 简介
        descView.setText(appInfo.summary);

        // 监听
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // appInfo.clickId is used as the statistics event name before the detail page
                // opens with the title and the appId as a String.
                StatisticsUtils.onEvent(appInfo.clickId);
                GameModuleUtils.startGameDetailActivity(getContext(), appInfo.title, ""+appInfo.appId);
            }
        });
    }

    @Override
    protected boolean isDownloadClick(View v) {
        // Returns true only for the download button.
        return v.equals(downloadView);
    }

    @Override
    protected void setDownloadStatus(int downloadStatus) {
        super.setDownloadStatus(downloadStatus);
        // Guarded so the button is not touched before initView has bound it.
        if (downloadView != null) {
            downloadView.setDownloadStatus(downloadStatus, isSpeedEnabled());
        }
    }

    @Override
    protected void updateDownloadProgress(long completeSize, long totalSize, String appSpeed, int downloadStatus) {
        // 下载中的状态显示进度
        if (1 == downloadStatus
                || 2 == downloadStatus
                || 4 == downloadStatus
                || 5 == downloadStatus
                || 6 == downloadStatus) {
            // The percentage is computed in float. completeSize 512 of totalSize 2048 gives 25.0,
            // printed as "25.00". A totalSize of 0 gives 0 instead of dividing by zero.
            float currentProgress = totalSize > 0 ? completeSize * 100.0f / totalSize : 0f;
            descView.setText(
                    String.format("%s/%s    %.2f",
                            FormatUtil.formatFileSize(completeSize),
                            FormatUtil.formatFileSize(totalSize),
                            currentProgress
                    ));
        } else {
            // For any other status, the summary of the item's appInfo replaces the progress text.
            descView.setText(appInfo.summary);
        }
        // The status is always passed on, so the button matches the text shown above it.
        setDownloadStatus(downloadStatus);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadView;
    }
}
