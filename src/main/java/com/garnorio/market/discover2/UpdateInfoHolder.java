/*
 * Binds an app-update card: version and download size, what's new, and an install or upgrade
 * button. bindData stores the bean in a field that the three click listeners, set up once in the
 * constructor, read at click time. Tapping the card or the button marks a business click, installs
 * or downloads the update, and removes the card at the holder's current adapter position. The
 * ignore button only marks the click and removes the card.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.helper.AppUpdateHelper;
import com.garnorio.market.manager.card.CardRemoveManager;
import com.yxxinglin.xzid5411.R;

/**
 * 可更新应用列表
 */
public class UpdateInfoHolder extends BaseViewHolder<EntityAppCheckUpdateBean> {
    /**
     * 升级数据
     */
    private EntityAppCheckUpdateBean bean;
    /**
     * 应用版本大小
     */
    private TextView sizeView;
    /**
     * 版本信息详情
     */
    private TextView infoView;
    /**
     * 升级按钮
     */
    private TextView upgradeView;

    /**
     * The listeners are attached once here rather than in bindData. They read the bean field and
     * getAdapterPosition when clicked, so they always act on the currently bound row.
     */
    public UpdateInfoHolder(View itemRootView, RecyclerView.Adapter adapter) {
        super(itemRootView, adapter);
        sizeView = (TextView) itemRootView.findViewById(R.id.layout_game_info_item_version_size);
        infoView = (TextView) itemRootView.findViewById(R.id.layout_game_info_item_info);
        upgradeView = (TextView) itemRootView.findViewById(R.id.layout_game_info_item_upgrade);
        itemRootView.findViewById(R.id.layout_game_info_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标记业务点击
                AppUpdateHelper.getInstance().setChecked(true);
                // installOrDownloadUpdate receives the bean from the most recent bind. Removal
                // happens only after that call returns.
                AppUpdateHelper.getInstance().installOrDownloadUpdate(getContext(), bean);
                // 移除当前更新
                CardRemoveManager.getInstance().remove(getAdapterPosition());
            }
        });
        // 升级按钮
        itemRootView.findViewById(R.id.layout_game_info_item_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 标记业务点击
                AppUpdateHelper.getInstance().setChecked(true);
                AppUpdateHelper.getInstance().installOrDownloadUpdate(getContext(), bean);
                // 移除当前更新
                CardRemoveManager.getInstance().remove(getAdapterPosition());
            }
        });
        // 忽略按钮
        itemRootView.findViewById(R.id.layout_game_info_item_ignore).setOnClickListener(new View.OnClickListener() {
            // The ignore action removes the card without installing or downloading anything.
            @Override
            public void onClick(View v) {
                // 标记业务点击
                AppUpdateHelper.getInstance().setChecked(true);
                // 忽略当前更新
                CardRemoveManager.getInstance().remove(getAdapterPosition());
            }
        });
    }

    @Override
    public void bindData(EntityAppCheckUpdateBean entityAppCheckUpdateBean, int position) {
        super.bindData(entityAppCheckUpdateBean, position);
        bean = entityAppCheckUpdateBean;

        // 显示版本信息
        String info = "V" + bean.versionName + " • " + FormatUtil.formatFileSize(bean.downloadSize);
        // The text is "V" + versionName + " • " + the size formatted by FormatUtil. For example,
        // versionName "2.1" gives "V2.1 • " followed by the formatted size.
        sizeView.setText(info);
        infoView.setText(bean.whatsnew);
        // 升级按钮显示
        boolean isInstall = AppUpdateHelper.getInstance().isDownloadedApkValid(getContext(), this.bean);
        // Only the button's label and color depend on this check. The click handlers are the same
        // in both cases and call the same install-or-download method.
        if (isInstall) {
            upgradeView.setText(R.string.text_install);
            upgradeView.setBackgroundResource(R.drawable.common_circle_blue_selector);
        } else {
            upgradeView.setText(R.string.text_upgrade);
            upgradeView.setBackgroundResource(R.drawable.common_circle_red_selector);
        }
    }
}
