/*
 * Binds the tools section of the discover list, made up of a more link to the tools screen and
 * five fixed tool tiles. bindToolItem fills each tile from an icon, a name string and a
 * description string, and tapping a tile logs its statistics event before opening its screen.
 * Nothing in the bean is read, so the tiles are the same on every bind.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.DiscoverBean;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.ArchiveModuleUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 发现-工具
 */
public class DiscoverToolsViewHolder extends DiscoverBaseViewHolder {

    public DiscoverToolsViewHolder(View rootView, RecyclerView.Adapter adapter) {
        // No views are cached here; every lookup happens in bindData.
        super(rootView, adapter);

    }

    @Override
    public void bindData(DiscoverBean bean, int position) {
        super.bindData(bean, position);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现_辅助工具_更多");
                SettingsModuleUtils.startToolsActivity(getContext());
            }
        });
        // Each tile root is found by id on every bind, and its listener is replaced each time, so
        // rebinding does not stack listeners.
        bindToolItem(itemView.findViewById(R.id.item_discover_tools_item_backup), R.drawable.ic_tools_backup, R.string.text_helper_tools_cc_5, R.string.text_helper_tools_cc_5_notice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现_游戏存档");
                ArchiveModuleUtils.startMyArchiveGameActivity(getContext());
            }
        });
        bindToolItem(itemView.findViewById(R.id.item_discover_tools_item_record), R.drawable.lion_settings_record, R.string.text_helper_tools_cc_2, R.string.text_helper_tools_cc_2_notice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现-虫虫录屏");
                FindModuleUtils.startVideoRecordActivity(getContext());
            }
        });
        bindToolItem(itemView.findViewById(R.id.item_discover_tools_item_google), R.drawable.lion_settings_google, R.string.text_helper_tools_cc_3, R.string.text_helper_tools_cc_3_notice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现_谷歌安装器");
                GameModuleUtils.startGooglePlayActivity(getContext());
            }
        });
        bindToolItem(itemView.findViewById(R.id.item_discover_tools_item_speedup), R.drawable.ic_tools_speedup, R.string.text_helper_tools_cc_6, R.string.text_helper_tools_cc_6_notice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现_加速器");
                FindModuleUtils.startSpeedUpActivity(getContext());
            }
        });
        bindToolItem(itemView.findViewById(R.id.item_discover_tools_item_helper), R.drawable.lion_settings_helper, R.string.text_helper_tools_cc_1, R.string.text_helper_tools_cc_1_notice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_发现-小助手");
                FindModuleUtils.startAppHelperActivity(getContext());
            }
        });
    }

    /**
     * root must contain views with the three fragment_helper_item_normal ids. A missing child
     * makes findViewById return null, and the setter call after it then throws.
     */
    private void bindToolItem(View root, int iconRes, int nameRes, int descRes, View.OnClickListener l) {
        ImageView icon = (ImageView) root.findViewById(R.id.fragment_helper_item_normal_icon);
        TextView name = (TextView) root.findViewById(R.id.fragment_helper_item_normal_name);
        TextView desc = (TextView) root.findViewById(R.id.fragment_helper_item_normal_desc);
        icon.setImageResource(iconRes);
        // The name and description are set from string resource ids, so they resolve in the
        // current locale.
        name.setText(nameRes);
        desc.setText(descRes);
        root.setOnClickListener(l);
    }
}
