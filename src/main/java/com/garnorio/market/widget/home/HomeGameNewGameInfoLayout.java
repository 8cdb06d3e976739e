/*
 * Binds a new-game recommendation item on top of GameInfoItemInListLayout: icon, name, formatted
 * download size and a download button. setEntitySimpleAppInfoBean gives the bean to the parent
 * first and then fills the views. Download status goes to the button, and during an update the
 * status is applied before the parent's own progress handling.
 */
package com.garnorio.market.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.GameIconView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 新游推荐条目
 *
 */
public class HomeGameNewGameInfoLayout extends GameInfoItemInListLayout {

    protected GameIconView iconView;
    protected TextView nameView;
    protected TextView sizeView;
    protected DownloadTextView downloadView;

    public HomeGameNewGameInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        iconView = (GameIconView) view.findViewById(R.id.layout_home_game_new_game_info_icon);
        nameView = (TextView) view.findViewById(R.id.layout_home_game_new_game_info_name);
        sizeView = (TextView) view.findViewById(R.id.layout_home_game_new_game_info_size);
        downloadView = (DownloadTextView) view.findViewById(R.id.layout_home_game_new_game_info_down);
        // The layout must contain this button, because its listener is set without a null check.
        downloadView.setOnClickListener(this);
    }

    @Override
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean bean) {
        super.setEntitySimpleAppInfoBean(bean);
        // The bean goes to the GameIconView, and ImageDisplayHelper loads bean.icon into that same
        // view.
        iconView.setEntitySimpleAppInfoBean(bean);
        ImageDisplayHelper.displayImage(bean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        nameView.setText(bean.title);
        // FormatUtil.formatFileSize turns downloadSize into text for display.
        sizeView.setText(FormatUtil.formatFileSize(bean.downloadSize));
    }

    @Override
    protected boolean isDownloadClick(View view) {
        return view.equals(downloadView);
    }

    @Override
    protected void setDownloadStatus(int downloadStatus) {
        // The parent handles the status first, then the button shows it with isSpeedEnabled().
        super.setDownloadStatus(downloadStatus);
        if (downloadView != null) {
            downloadView.setDownloadStatus(downloadStatus, isSpeedEnabled());
        }
    }

    @Override
    protected void updateDownloadProgress(long completeSize, long totalSize, String downloadPercent, int status) {
        // The button is set from status first; the parent then writes the progress text over it
        // while downloading.
        setDownloadStatus(status);
        super.updateDownloadProgress(completeSize, totalSize, downloadPercent, status);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadView;
    }

}
