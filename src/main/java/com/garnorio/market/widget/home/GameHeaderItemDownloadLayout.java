/*
 * Fills a game header item with an icon, a title and a download button, and connects that button
 * to GameInfoItemInListLayout's click and download-status hooks. initView finds the views and
 * registers this layout as the button's click listener. setData then fills the views and hands the
 * bean to the parent. Each download update, including progress, appears on the button only as a
 * status.
 */
package com.garnorio.market.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 新游上架和热门游戏这部分的项目
 *
 */
public class GameHeaderItemDownloadLayout extends  GameInfoItemInListLayout {

    private ImageView iconView;
    private TextView nameView;
    private DownloadTextView downloadView;

    public GameHeaderItemDownloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        iconView = (ImageView) view.findViewById(R.id.layout_game_header_item_app_icon);
        nameView = (TextView) view.findViewById(R.id.layout_game_header_item_app_name);

        downloadView = (DownloadTextView) view.findViewById(R.id.layout_game_header_item_down);
        if (downloadView!=null){
            downloadView.setOnClickListener(this);
        }
    }

    public void setData(EntitySimpleAppInfoBean appInfo){
        // Backgrounds of icon and name are set to fully transparent (alpha 0) before the new
        // content is shown.
        iconView.setBackgroundColor(0x00000000);
        nameView.setBackgroundColor(0x00000000);
        ImageDisplayHelper.displayImage(appInfo.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        nameView.setText(appInfo.title);
        downloadView.setVisibility(VISIBLE);
        // The parent receives the bean last, after the views are filled.
        super.setEntitySimpleAppInfoBean(appInfo);
    }

    @Override
    protected boolean isDownloadClick(View view) {
        // Only the download button counts as a download click; any other view returns false.
        return view.equals(downloadView);
    }

    @Override
    protected void setDownloadStatus(int downloadStatus) {
        super.setDownloadStatus(downloadStatus);
        if (downloadView!=null){
            // The button gets the status together with isSpeedEnabled().
            downloadView.setDownloadStatus(downloadStatus, isSpeedEnabled());
        }
    }

    @Override
    protected void updateDownloadProgress(long completeSize, long totalSize, String downloadPercent, int status) {
        // Byte counts and the percent string are ignored, so the button reflects only the status.
        setDownloadStatus(status);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadView;
    }
}
