package com.garnorio.market.widget.game.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.view.DownloadTextView;

/**
 * Download row of a game list (update rows, search results, history, helper tools …): the
 * download logic of GameInfoDownloadLayout with the button kept up to date by default — the
 * status label and look on the download text view, and while downloading the progress text.
 * Rows draw more (progress bars, sizes) by overriding and calling these.
 */
public abstract class GameInfoItemInListLayout extends GameInfoDownloadLayout {

    public GameInfoItemInListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setDownloadStatus(int status) {
        TextView view = getDownloadTextView();
        if (view instanceof DownloadTextView) {
            ((DownloadTextView) view).setDownloadStatus(status, isSpeedEnabled());
        } else if (view != null) {
            DownloadViewHelper.setStatusTextNoTest(view, status, false);
        }
    }

    @Override
    protected void updateDownloadProgress(long curLen, long total, String progressText, int status) {
        setDownloadStatus(status);
        TextView view = getDownloadTextView();
        if (view != null && status == 1 && !TextUtils.isEmpty(progressText)) {
            view.setText(progressText);
        }
    }
}
