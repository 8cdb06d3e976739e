/*
 * List row for a game with a server opening or a test. It shows the icon, the name, the type with
 * the download size, the server start time and a download button. setEntityOpenServiceAppInfoBean
 * binds the data and wires up the clicks. Download status and progress reach the DownloadTextView
 * through the overridden download hooks. initView fills the view fields, which the binding and
 * status methods then use.
 */
package com.garnorio.market.widget.game;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.EntityOpenServiceAppInfoBean;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

public class OpenServiceTestGameItemLayout extends GameInfoItemInListLayout {

    private ImageView iconView;
    private TextView typeView;
    private TextView timeView;
    /**
     * Null-checked wherever it is used, so a layout without the button still binds.
     */
    private DownloadTextView downloadView;
    private TextView nameView;
    /**
     * Set only by setEntityOpenServiceAppInfoBean; onClick reads it for the detail page.
     */
    private EntityOpenServiceAppInfoBean bean;

    public OpenServiceTestGameItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        iconView = view.findViewById(R.id.layout_open_service_game_item_icon);
        nameView = view.findViewById(R.id.layout_open_service_game_item_name);
        typeView = view.findViewById(R.id.layout_open_service_game_item_type);
        timeView = view.findViewById(R.id.layout_open_service_game_item_time);
        downloadView = view.findViewById(R.id.layout_open_service_game_item_down);
    }

    /**
     * Only the download button goes through the base download handling. Any other click opens the
     * open-server detail page, so bean must already be bound.
     */
    @Override
    public void onClick(View v) {
        // 下载按钮区分
        if (v.getId() == R.id.layout_open_service_game_item_down) {
            super.onClick(v);
        } else {
            GameModuleUtils.startGameOpenDetailActivity(getContext(), bean.title, bean.packageId, bean.gameType);
        }
    }

    @Override
    protected void setDownloadStatus(int downloadStatus) {
        super.setDownloadStatus(downloadStatus);
        if (downloadView != null) {
            // Passes the base class's speed setting on, so the button shows status in the matching
            // mode.
            downloadView.setDownloadStatus(downloadStatus, isSpeedEnabled());
        }
    }

    @Override
    protected boolean isDownloadClick(View view) {
        // If downloadView is null, no view counts as the download button.
        return view.equals(downloadView);
    }

    @Override
    protected void updateDownloadProgress(long current, long total, String entityId, int downloadStatus) {
        // Refreshes the button text with the new status before the base class writes the progress.
        setDownloadStatus(downloadStatus);
        super.updateDownloadProgress(current, total, entityId, downloadStatus);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadView;
    }

    /**
     * 设置游戏信息绑定数据
     */
    public void setEntityOpenServiceAppInfoBean(EntityOpenServiceAppInfoBean bean, int position) {
        this.bean = bean;
        nameView.setText(this.bean.title);
        ImageDisplayHelper.displayImage(this.bean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        // The type line fills the format string with the game type and the download size,
        // formatted by FormatUtil.
        typeView.setText(String.format(getResources().getString(R.string.text_open_service_type), this.bean.gameType, FormatUtil.formatFileSize(this.bean.downloadSize)));
        timeView.setSelected(true);
        // The start time is wrapped in a font tag, so Html.fromHtml shows it in that fixed colour
        // inside the formatted sentence.
        timeView.setText(Html.fromHtml(String.format(getResources().getString(R.string.text_open_service_time),
                this.bean.serviceName, "<font color = '#D33D3E'>" + this.bean.startTime + "</font>")));
        // Also hands the bean to the base class as simple app info, which the base uses for
        // download handling.
        setEntitySimpleAppInfoBean(this.bean);
        if (downloadView != null) {
            // For temporary entries the download button is hidden and the row click listener is
            // removed, so tapping the row does not open the detail page.
            if (this.bean.isTemp) {
                downloadView.setVisibility(View.GONE);
                setOnClickListener(null);
            } else {
                downloadView.setVisibility(VISIBLE);
                // The row and the button share this listener; onClick tells them apart by view id.
                downloadView.setOnClickListener(OpenServiceTestGameItemLayout.this);
                setOnClickListener(OpenServiceTestGameItemLayout.this);
                PackageHelper.showView(downloadView);
            }
        }
    }

}
