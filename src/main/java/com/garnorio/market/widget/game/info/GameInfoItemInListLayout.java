package com.garnorio.market.widget.game.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.download.DownloadManager;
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

    /** Pauses this row's running download. */
    protected void pauseDownload() {
        DownloadManager.getInstance().pause(getDownloadUrl());
    }

    /** Whether the downloaded file of the bean (apk or cpk path) is on disk. */
    protected boolean isFileExist(EntitySimpleAppInfoBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.mFilePath) && new File(bean.mFilePath).exists();
    }

    /** Drops this row's download record and file, showing the tip when there is one. */
    protected void deleteFile(String tipText) {
        removeDownloadTask();
        if (!TextUtils.isEmpty(tipText)) {
            ToastUtils.showToast(getContext(), tipText);
        }
    }
}
