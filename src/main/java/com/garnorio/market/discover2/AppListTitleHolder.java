/*
 * Renders the title row shared by the home list sections: the group title, an optional background
 * image, a tag on the title, and a trailing arrow that opens a screen chosen by the group's type.
 * ChoiceSetHolder, HomeCommentListHolder, HorizontalListHolder and NewGameHolder each build one
 * over their own item view. They call bindData with a HomeAppListTitleBean that wraps their
 * AppGroupBean, so the title views are looked up inside the larger card. The value given to
 * setPageSource feeds the statistics name sent on each arrow click.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.HomeAppListTitleBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.helper.TagManager;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.stat.ActionNameUtils;
import com.garnorio.market.utils.statistics.CategoryUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * @Description 列表标题
 */
public class AppListTitleHolder extends BaseViewHolder<HomeAppListTitleBean> {

    private TextView titleView;
    private ImageView moreView;
    private ImageView bgView;

    /**
     * Passed with the group title to ActionNameUtils on every arrow click; it stays null until
     * setPageSource is called.
     */
    private String pageSource;

    public AppListTitleHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        titleView = (TextView) itemView.findViewById(R.id.layout_home_choice_item_app_list_title_title);
        moreView = (ImageView) itemView.findViewById(R.id.layout_home_choice_item_app_list_title_more);
        bgView = (ImageView) itemView.findViewById(R.id.layout_home_choice_item_app_list_title_bg);

    }

    /**
     * Tints both the title text and the arrow icon with the same color, so the whole row can be
     * recolored in one call.
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
        moreView.setColorFilter(color);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public AppListTitleHolder setPageSource(String pageSource) {
        this.pageSource = pageSource;
        return this;
    }

    /**
     * Takes the title color and the arrow drawable from resources instead of a caller-supplied
     * color.
     */
    public void applyDefaultStyle() {
        titleView.setTextColor(getResources().getColor(R.color.common_text));
        moreView.setImageResource(R.drawable.lion_common_arrow_right);
    }

    @Override
    public void bindData(HomeAppListTitleBean bean, int position) {
        super.bindData(bean, position);
        final AppGroupBean appGroup = bean.mEntityHomeBean;
        // 设置标题
        titleView.setText(appGroup.title);

        // A null or empty background URL hides the image view, so a recycled row does not keep the
        // background of the group bound before it.
        if (TextUtils.isEmpty(appGroup.titleBgUrl)) {
            bgView.setVisibility(View.GONE);
        } else {
            bgView.setVisibility(View.VISIBLE);
            ImageDisplayHelper.displayImage(appGroup.titleBgUrl, bgView, ImageDisplayHelper.createPlaceholderOptions());
        }

        // The group slug decides which tag TagManager attaches to the title view.
        TagManager.getInstance().showTag(appGroup.slug, titleView);

        // 更多逻辑
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch on the group type string; a type with no branch opens nothing, but the
                // page statistics event at the end is still sent.
                if ("topic".equals(appGroup.type)) {
                    if (appGroup.isGameSubscribe()) {
                        // 新游预约
                        GameModuleUtils.startGameSubscribeActivity(getContext());
                        // 统计
                        StatisticsUtils.onEvent("30_值得玩_新游预约_更多点击");
                    } else {
                        // 首页专题
                        GameModuleUtils.startGameListActivity(getContext(), appGroup.title, appGroup.slug, appGroup.orderType,
                                CategoryUtils.getClickEventId(appGroup.title),
                                CategoryUtils.getDownEventId(appGroup.title));
                    }
                } else if ("speed_game".equals(appGroup.type)) {
                    GameModuleUtils.startGameSpeedActivity(getContext());
                } else if ("special_category".equals(appGroup.type)) {
                    // 游戏分类
                    HomeModuleUtils.startCategoryActivity(getContext(), appGroup.title, appGroup.slug, "");
                } else if ("comment_wall".equals(appGroup.type)) {
                    // 游戏评论墙
                    GameModuleUtils.startGameCommentWallActivity(getContext());
                } else if ("spec_collection".equals(appGroup.type)) {
                    // 游戏集合
                    HomeModuleUtils.startGameCollectionListActivity(getContext());
                    // 统计
                    StatisticsUtils.onEvent("30_值得玩_精品合集_更多点击");
                } else if ("boutique_new_game".equals(appGroup.type)) {
                    // 精选新游
                    HomeModuleUtils.startGameNewActivity(getContext());
                }
                // Runs after whichever branch ran, or when none did, so the subscribe and
                // collection cases record two events per click.
                StatisticsUtils.onEvent(ActionNameUtils.getActionName(pageSource, appGroup.title));
            }
        });
    }
}
