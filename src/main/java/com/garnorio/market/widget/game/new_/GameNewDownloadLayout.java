/*
 * Adapts the game-info download bar for the new-game page, using a single DownloadTextView as the
 * button with white text on a red rounded frame. setBean hands the game detail to the base class
 * and keeps its download size. That size feeds the label shown when nothing is downloaded. Updates
 * from the base class are routed so that status 1 only rewrites the percentage text and any other
 * status goes through setDownloadStatus.
 */
package com.garnorio.market.widget.game.new_;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.common.ThreadUtils;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoDownloadLayout;
import com.yxxinglin.xzid5411.R;

public class GameNewDownloadLayout extends GameInfoDownloadLayout {


    private DownloadTextView downloadTextView;
    private long downloadSize;


    @Override
    protected void initView(View view) {
        // Registering this layout as the listener passes taps to its onClick, and isDownloadClick
        // recognises them by comparing against this view.
        downloadTextView = (DownloadTextView) view.findViewById(R.id.game_down);
        downloadTextView.setOnClickListener(this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Relies on initView having already set the field that getDownloadTextView returns.
        getDownloadTextView().setTextColor(getResources().getColor(R.color.common_white));
        getDownloadTextView().setBackgroundResource(R.drawable.common_red_frame_round_selector);

    }

    public GameNewDownloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBean(EntityGameDetailBean bean) {
        super.setEntitySimpleAppInfoBean(bean);
        // Stored for the not-downloaded label; bean must not be null here.
        downloadSize = bean.downloadSize;

    }

    @Override
    public void setDownloadClick() {
        super.setDownloadClick();

    }

    @Override
    protected boolean isDownloadClick(View view) {
        return view.equals(downloadTextView);
    }

    /**
     * 设置下载状态
     *
     * @param status 1: 下载中, -1: 未下载
     */
    @Override
    protected void setDownloadStatus(int status) {
        if (downloadTextView != null) {
            // Status 1 is left to updateDownloadProgress, which writes the percentage, so only
            // other statuses reset the button state.
            if (status != 1)
                downloadTextView.setDownloadStatus(status, needCheckLogin());
            if (status == -1) {
                // After the button state is applied, the not-downloaded text is replaced with a
                // label that includes the formatted file size.
                downloadTextView.setText("点击下载（" + FormatUtil.formatFileSize(downloadSize) + "）");
            }
        }
    }


    @Override
    public void setDownTextClickable(final boolean clickable) {
        // Posted through the handler so that appInfo and the view are changed on the handler's
        // thread, wherever this is called from.
        ThreadUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                if (appInfo != null) {
                    appInfo.clickable = clickable;
                }
                getDownloadTextView().setClickable(clickable);
            }
        });
    }

    /**
     * 更新下载进度
     *
     * @param progress
     * @param total
     * @param downloadUrl
     * @param status
     */
    @Override
    protected void updateDownloadProgress(long progress, long total,
                                          String downloadUrl, int status) {
        // 下载中改变文字
        if (status == 1) {
            if (downloadTextView != null) {
                downloadTextView.setText(formatPercent(progress, total));
            }
        } else {
            setDownloadStatus(status);
        }
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadTextView;
    }
}
