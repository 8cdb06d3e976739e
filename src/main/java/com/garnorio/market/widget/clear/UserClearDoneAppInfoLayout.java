/*
 * Binds one recommended app row on the cleanup-finished screen: icon, name, summary and a download
 * button. Download handling comes from GameInfoItemInListLayout. The parent calls initView,
 * setEntitySimpleAppInfoBean and the download hooks; this class supplies the views, says which
 * click is a download, and mirrors progress and status on the DownloadTextView.
 */
package com.garnorio.market.widget.clear;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.network.request.stat.ClickCountRequest;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

public class UserClearDoneAppInfoLayout extends GameInfoItemInListLayout {

    private ImageView iconView;

    private TextView nameView;

    private TextView infoView;

    private DownloadTextView downloadView;

    public UserClearDoneAppInfoLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        iconView = (ImageView) view.findViewById(R.id.layout_user_clear_done_item_icon);
        nameView = (TextView) view.findViewById(R.id.layout_user_clear_done_item_name);
        infoView = (TextView) view.findViewById(R.id.layout_user_clear_done_item_info);
        downloadView = (DownloadTextView) view.findViewById(R.id.layout_user_clear_done_item_down);
        // Only the download button gets this view as its click listener; isDownloadClick then
        // matches incoming clicks against that same button.
        if (downloadView != null) {
            downloadView.setOnClickListener(this);
        }
    }

    @Override
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean entity) {
        // The row views are filled before super runs, and the summary is made visible even when it
        // is empty.
        ImageDisplayHelper.displayImage(entity.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        nameView.setText(entity.title);
        infoView.setText(entity.summary);
        infoView.setVisibility(VISIBLE);
        super.setEntitySimpleAppInfoBean(entity);
    }

    @Override
    public void setDownloadClick() {
        super.setDownloadClick();
        // After the parent's own download handling, sends one click-count request for this app's
        // id with the "download_count_add_one" key; appInfo is the parent's field.
        new ClickCountRequest(getContext(), appInfo.appId + "", "download_count_add_one", null).execute();
    }

    @Override
    protected boolean isDownloadClick(View v) {
        return v.equals(downloadView);
    }

    @Override
    protected void setDownloadStatus(int downloadStatus) {
        super.setDownloadStatus(downloadStatus);
        if (downloadView != null) {
            // Passes the parent's isSpeedEnabled flag to the button along with the status.
            downloadView.setDownloadStatus(downloadStatus, isSpeedEnabled());
        }
    }

    @Override
    protected void updateDownloadProgress(long finishedLength, long totalLength, String filePath, int downloadStatus) {
        // Progress is applied first, then the status goes through setDownloadStatus so that both
        // the parent and the button update.
        downloadView.setProgress(finishedLength, totalLength, filePath, downloadStatus);
        setDownloadStatus(downloadStatus);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadView;
    }
}
