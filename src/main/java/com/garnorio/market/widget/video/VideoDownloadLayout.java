/*
 * Download layout for the video overlay, reusing the game-info download logic with a single
 * download text view. Each status or clickability change restyles that view with white text on the
 * media controller background. Progress updates are reduced to status updates, so no byte counts
 * are shown here.
 */
package com.garnorio.market.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ThreadUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoDownloadLayout;
import com.yxxinglin.xzid5411.R;

public class VideoDownloadLayout extends GameInfoDownloadLayout {
    private DownloadTextView downloadTextView;

    public VideoDownloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View rootView) {

        // The download view may be missing from the layout; setDownloadStatus then does nothing.
        downloadTextView = (DownloadTextView) rootView.findViewById(R.id.layout_app_down);

        if (null != downloadTextView) {
            downloadTextView.setOnClickListener(this);
        }
    }

    @Override
    public void setDownTextClickable(final boolean clickable) {
        // The appInfo flag and the view changes are posted through ThreadUtils with the inherited
        // handler rather than applied inline, so they take effect when that handler runs the task.
        ThreadUtils.post(handler, new Runnable() {
            @Override
            public void run() {
                if (appInfo != null) {
                    appInfo.clickable = clickable;
                }
                getDownloadTextView().setClickable(clickable);
                // Restores the overlay colours after the clickable change, so this view keeps the
                // video styling whatever the clickable state.
                getDownloadTextView().setTextColor(getResources().getColor(R.color.common_white));
                getDownloadTextView().setBackgroundResource(R.drawable.shape_media_controller_btn_bg);
            }
        });

    }

    @Override
    protected boolean isDownloadClick(View view) {
        // The base class uses this test to tell a download click from other clicks routed to this
        // listener.
        return view.equals(downloadTextView);
    }

    @Override
    protected void setDownloadStatus(int status) {
        if (null != downloadTextView) {
            downloadTextView.setDownloadStatus(status, needCheckLogin());
            downloadTextView.setTextColor(getResources().getColor(R.color.common_white));
            downloadTextView.setBackgroundResource(R.drawable.shape_media_controller_btn_bg);
        }
    }

    @Override
    protected void updateDownloadProgress(long apkTotal, long apkDownloaded, String packageName, int status) {
        // The byte counts and package name are dropped; only the status reaches the button.
        setDownloadStatus(status);
    }


    @Override
    protected TextView getDownloadTextView() {
        return downloadTextView;
    }

}
