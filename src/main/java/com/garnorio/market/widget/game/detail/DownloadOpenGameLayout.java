/*
 * Sets up the download button and progress bar for an open-server or open-test game entry on the
 * detail page, and leaves the download flow to the base layout. initView looks up both views and
 * registers this layout as the button's click listener. setDownloadStatus passes the status and
 * the speed flag on to the button, then picks the button background from the status.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.view.DownloadTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 开服开测下载布局
 */
public class DownloadOpenGameLayout extends GameDetailDownloadBasicLayout {

    public DownloadOpenGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        PackageHelper.showView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // downloadTextView must already be assigned here, so initView has to run before inflation
        // finishes or this call throws.
        downloadTextView.setGiftDetail(true);
    }

    @Override
    protected void initView(View view) {
        downloadTextView = (DownloadTextView) view.findViewById(R.id.layout_open_game_detail_download_layout_btn);
        progressBar = (ProgressBar) view.findViewById(R.id.layout_open_game_detail_download_layout_progress);
        downloadTextView.setOnClickListener(this);
    }

    @Override
    protected void setDownloadStatus(int status) {
        downloadTextView.setDownloadStatus(status, isSpeedEnabled());
        // Status 3 gets the yellow selector and every other status gets the red one, so any new
        // status value shows red unless it is added here.
        if (3 == status) {
            downloadTextView.setBackgroundResource(R.drawable.common_circle_yellow_selector_2);
        } else {
            downloadTextView.setBackgroundResource(R.drawable.common_red_selector);
        }
    }

    @Override
    protected boolean isDownloadClick(View view) {
        // Only the download button counts as a download click; other children that reach the
        // shared listener return false.
        return view.equals(downloadTextView);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadTextView;
    }
}
