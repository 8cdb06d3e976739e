/*
 * Adapts GameInfoItemInListLayout to a single download button for the featured worth-playing item
 * and reports download clicks to an optional ClickListener. While status is 1 the button shows
 * formatted progress text, and other statuses go to the button's own status display. The listener
 * is read when setDownloadClick fires, so setOnViewClickListener can be called at any time.
 */
package com.garnorio.market.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 精选值得玩 下载控件
 *
 */
public class HomeChoiceWorthItemDownloadLayout extends GameInfoItemInListLayout {
    private DownloadTextView downloadView;

    public HomeChoiceWorthItemDownloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        downloadView = (DownloadTextView) view.findViewById(R.id.game_down);
        if (downloadView != null) {
            downloadView.setOnClickListener(this);
        }
    }

    @Override
    public void setDownloadClick() {
        // The parent's download handling runs first, then the listener is told; with no listener
        // only the parent runs.
        super.setDownloadClick();
        if (listener != null) {
            listener.onViewClick();
        }
    }

    @Override
    protected boolean isDownloadClick(View view) {
        return view.equals(downloadView);
    }

    @Override
    protected void setDownloadStatus(int downloadStatus) {
        super.setDownloadStatus(downloadStatus);
        // Status 1 is skipped so that the percent text written by updateDownloadProgress is not
        // replaced by the status display.
        if (downloadView != null && downloadStatus != 1) {
            downloadView.setDownloadStatus(downloadStatus, isSpeedEnabled());
        }
    }

    @Override
    protected void updateDownloadProgress(long completeSize, long totalSize, String downloadPercent, int status) {
        // 立即更新下载进度
        if (status == 1) {
            if (downloadView != null) {
                // formatPercent builds the text from the two byte counts, and the downloadPercent
                // string is not used.
                downloadView.setText(formatPercent(completeSize, totalSize));
            }
        } else {
            setDownloadStatus(status);
        }
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadView;
    }

    public void setOnViewClickListener(ClickListener listener) {
        this.listener = listener;
    }

    private ClickListener listener;

    public interface ClickListener {
        public void onViewClick();
    }
}
