/*
 * Binds one search-result row: icon, name, category text, an exact-match flag and a download
 * button. The text depends on whether the game is only announced. The bean goes to
 * GameInfoItemInListLayout last. Download status from the base class is applied directly to the
 * button.
 */
package com.garnorio.market.widget.game.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.view.DownloadTextView;
import com.garnorio.market.widget.game.info.GameInfoItemInListLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏搜索结果页列表项布局
 */
public class GameSearchResultAdapterItemLayout extends GameInfoItemInListLayout {

    private ImageView iconView;
    private TextView nameView, sizeView;
    private ImageView flagView;
    private DownloadTextView downloadView;

    public GameSearchResultAdapterItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        flagView = (ImageView) view.findViewById(R.id.fragment_game_search_result_adapter_item_flag);
        iconView = (ImageView) view.findViewById(R.id.fragment_game_search_result_adapter_item_icon);
        nameView = (TextView) view.findViewById(R.id.fragment_game_search_result_adapter_item_name);
        sizeView = (TextView) view.findViewById(R.id.fragment_game_search_result_adapter_item_size);
        downloadView = (DownloadTextView) view.findViewById(R.id.fragment_game_search_result_adapter_item_down);
        // 设置点击监听
        downloadView.setOnClickListener(this);
    }

    /**
     * 设置实体
     *
     * @param appBean 实体信息
     */
    public void setEntitySimpleAppInfoBean(EntitySimpleAppInfoBean appBean, String searchKeyword) {
        // The flag shows only when the title equals the search keyword exactly, case included; the
        // title must not be null.
        flagView.setVisibility(appBean.title.equals(searchKeyword) ? VISIBLE : GONE);
        ImageDisplayHelper.displayImage(appBean.icon, iconView, ImageDisplayHelper.createGameIconOptions());
        // 名字
        nameView.setText(appBean.title);
        // 详细信息
        String title = appBean.secStandardCategoryName;
        // A null or empty secondary category falls back to the standard category.
        title = TextUtils.isEmpty(title) ? appBean.standardCategoryName
                : title;
        // An announced game shows only its category, with no size, and its bean gets a default
        // confirm_publish_time_flag of "1" when empty. This changes the caller's bean before the
        // base class receives it.
        if ("foreshow".equals(appBean.gameSubscribeStatus)) {
            sizeView.setText(title);
            if (TextUtils.isEmpty(appBean.confirm_publish_time_flag)) {
                appBean.confirm_publish_time_flag = "1";
            }
        } else {
            // Unlike the announced case, this appends the size with no spaces around the
            // separator, for example "RPG|" followed by the formatted size.
            sizeView.setText(title + "|" + FormatUtil.formatFileSize(appBean.downloadSize));
        }
        // 设置实体
        super.setEntitySimpleAppInfoBean(appBean);
    }

    @Override
    protected boolean isDownloadClick(View view) {
        return view.equals(downloadView);
    }

    @Override
    protected void setDownloadStatus(int status) {
        super.setDownloadStatus(status);
        // Status can arrive before initView has found the button, so the button update is skipped
        // in that case.
        if (downloadView != null) {
            // Whether speed is shown is decided by the base class's isSpeedEnabled.
            downloadView.setDownloadStatus(status, isSpeedEnabled());
        }
    }

    @Override
    protected void updateDownloadProgress(long downloadSize, long allSize,
                                    String downloadSpeed, int status) {
        // Progress sizes and speed are dropped; only the status reaches the button.
        setDownloadStatus(status);
    }

    @Override
    protected TextView getDownloadTextView() {
        return downloadView;
    }
}
