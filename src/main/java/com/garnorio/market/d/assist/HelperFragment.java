/*
 * Builds a tools page: a header holding six fixed tool entries and a title for recommended tools,
 * above a paged list of apps. The list comes from TagAppListRequest with tag "v3-assistant-tool",
 * 10 per page. The header is built once in onRecyclerViewReady. Each entry pairs a row of
 * itemArrays with the view at the same index, and clicks are sent on by icon id. The
 * recommended-tools notice views become visible once a loaded page is non-empty.
 */
package com.garnorio.market.d.assist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.helper.HelperDownAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.network.request.game.TagAppListRequest;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.ArchiveModuleUtils;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.view.HelperTitleView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 助手工具
 */
public class HelperFragment extends RecyclerListFragment<Object> {

    /**
     * Inflated in onRecyclerViewReady. dispatchListLoaded and getHeaderHeight read it, so both
     * expect that method to have run first.
     */
    private ViewGroup headerView;

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView customRecyclerView) {
        super.onRecyclerViewReady(customRecyclerView);
        headerView = (ViewGroup) ViewUtils.inflate(activity, R.layout.fragment_helper_header);
        // 工具箱
        HelperTitleView ccTitle = (HelperTitleView) headerView.findViewById(R.id.fragment_helper_header_title);
        ccTitle.setTitle(getString(R.string.text_helper_tools_cc));
        ccTitle.setDesc(getString(R.string.text_helper_tools_cc_notice));

        // 其他推荐工具
        HelperTitleView otherTitle = (HelperTitleView) headerView.findViewById(R.id.fragment_helper_down_notice);
        otherTitle.setTitle(getString(R.string.text_helper_tools_other));
        otherTitle.setDesc(getString(R.string.text_helper_tools_other_notice));

        customRecyclerView.setBackgroundResource(R.color.common_white);
        customRecyclerView.setDividerHeight(0.0F);

        // Each row holds {icon drawable, name string, description string}. Row i is bound to
        // itemViews[i], and the loop runs over itemViews.length, so both arrays need the same
        // count and order.
        int[][] itemArrays = new int[][]{
                {R.drawable.ic_tools_backup, R.string.text_helper_tools_cc_5, R.string.text_helper_tools_cc_5_notice},
                {R.drawable.lion_settings_record, R.string.text_helper_tools_cc_2, R.string.text_helper_tools_cc_2_notice},
                {R.drawable.lion_settings_google, R.string.text_helper_tools_cc_3, R.string.text_helper_tools_cc_3_notice},
                {R.drawable.ic_tools_speedup, R.string.text_helper_tools_cc_6, R.string.text_helper_tools_cc_6_notice},
                {R.drawable.lion_settings_helper, R.string.text_helper_tools_cc_1, R.string.text_helper_tools_cc_1_notice},
                {R.drawable.lion_settings_zb, R.string.text_helper_tools_cc_4, R.string.text_helper_tools_cc_4_notice}
        };
        // 初始化item
        View[] itemViews = new View[]{
                headerView.findViewById(R.id.fragment_helper_item_normal_backup),
                headerView.findViewById(R.id.fragment_helper_item_normal_record),
                headerView.findViewById(R.id.fragment_helper_item_normal_google),
                headerView.findViewById(R.id.fragment_helper_item_normal_speedup),
                headerView.findViewById(R.id.fragment_helper_item_normal_helper),
                headerView.findViewById(R.id.fragment_helper_item_normal_zb)
        };
        for (int i = 0; i < itemViews.length; i++) {
            View view = itemViews[i];
            int[] data = itemArrays[i];
            // Final copies let the anonymous click listener capture this entry's icon and name.
            final int iconId = data[0];
            final int nameId = data[1];
            bindItemView(view, iconId, nameId, data[2], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The destination is chosen by icon id, so the icons in itemArrays must be
                    // distinct; an icon with no branch makes its entry do nothing. The helper and
                    // record entries log no statistics event; the other four do.
                    if (R.drawable.lion_settings_helper == iconId) {
                        FindModuleUtils.startAppHelperActivity(activity);
                    } else if (R.drawable.lion_settings_record == iconId) {
                        FindModuleUtils.startVideoRecordActivity(activity);
                    } else if (R.drawable.lion_settings_google == iconId) {
                        StatisticsUtils.onEvent("30_我的_辅助工具_谷歌安装器");
                        GameModuleUtils.startGooglePlayActivity(activity);
                    } else if (R.drawable.lion_settings_zb == iconId) {
                        StatisticsUtils.onEvent("30_我的_辅助工具_装逼神器");
                        // Opens a web page titled with the entry's own name string, at the URL
                        // from ApiHostConfig.getToolUrl().
                        HomeModuleUtils.startWebViewActivity(activity, getString(nameId), ApiHostConfig.getToolUrl());
                    } else if (R.drawable.ic_tools_speedup == iconId) {
                        StatisticsUtils.onEvent("30_我的_辅助工具_加速器");
                        FindModuleUtils.startSpeedUpActivity(activity);
                    } else if (R.drawable.ic_tools_backup == iconId) {
                        StatisticsUtils.onEvent("30_我的_辅助工具_游戏存档");
                        ArchiveModuleUtils.startMyArchiveGameActivity(activity);
                    }
                }
            });
        }

        // The header is attached only after all six entries are bound.
        customRecyclerView.addHeaderView(headerView);
        customRecyclerView.setHasTopLine(false);
    }

    /**
     * Looks up the icon, name and description by the same ids inside each item view, so every
     * entry layout must contain all three.
     */
    private void bindItemView(View itemView, int iconId, int nameId, int descId, View.OnClickListener listener) {
        ImageView iconView = (ImageView) itemView.findViewById(R.id.fragment_helper_item_normal_icon);
        TextView nameView = (TextView) itemView.findViewById(R.id.fragment_helper_item_normal_name);
        TextView descView = (TextView) itemView.findViewById(R.id.fragment_helper_item_normal_desc);
        iconView.setImageResource(iconId);
        nameView.setText(nameId);
        descView.setText(descId);
        itemView.setOnClickListener(listener);
    }

    @Override
    protected void dispatchListLoaded(List<Object> list) {
        super.dispatchListLoaded(list);
        // Visibility is only ever set to VISIBLE here; an empty page leaves the notice views as
        // they were laid out.
        if (!list.isEmpty()) {
            headerView.findViewById(R.id.fragment_helper_down_notice).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.fragment_helper_down_notice_3).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseRequest createRequest() {
        // page comes from the superclass, so each call asks for the current page of 10.
        return new TagAppListRequest(getContext(), "v3-assistant-tool", page, 10, listCallback);
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new HelperDownAdapter();
    }


    @Override
    public int getHeaderHeight() {
        // Before the header has been laid out, Android returns a height of 0.
        return headerView.getHeight();
    }


    @Override
    public String getPageName() {
        return "HelperFragment";
    }
}
