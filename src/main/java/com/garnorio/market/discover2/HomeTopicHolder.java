/*
 * Binds a home section of topic-author cards. It has a title row, handled by a nested
 * AppListTitleHolder that shares this item's root view, and a content strip rebuilt from
 * data.topicList on every bind. Each entry inflates a fresh item layout showing the author name
 * and cover. Tapping an entry opens that author's topic list and logs the entry's 1-based index.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.HomeAppListTitleBean;
import com.garnorio.market.bean.game.EntityTopicAuthorBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 首页大厂巨作视图控制器
 */
public class HomeTopicHolder extends BaseViewHolder<AppGroupBean> {

    /**
     * 列表标题
     */
    protected AppListTitleHolder titleHolder;
    /**
     * 内容项容器
     */
    private LinearLayout contentLayout;

    public HomeTopicHolder(View itemRootView, RecyclerView.Adapter adapter) {
        super(itemRootView, adapter);
        // The nested title holder is given the same root view, so it finds its own title views
        // inside this item.
        titleHolder = new AppListTitleHolder(itemRootView, adapter);
        contentLayout = (LinearLayout) itemRootView.findViewById(R.id.fragment_home_choiceness_content);
    }

    @Override
    public void bindData(AppGroupBean data, int position) {
        super.bindData(data, position);

        // 绑定标题
        HomeAppListTitleBean titleBean = new HomeAppListTitleBean(data);
        // A new title bean is derived from the group data on each bind.
        titleHolder.bindData(titleBean, position);
        // 绑定内容
        contentLayout.removeAllViews();
        // The container was just emptied, so this branch runs and child views are inflated again
        // on every bind.
        if (contentLayout.getChildCount() == 0) {
            List<EntityTopicAuthorBean> list = data.topicList;
            // data.topicList must be non-null, because its size is read directly.
            int size = list.size();
            for (int i = 0; i < size; i++) {
                final EntityTopicAuthorBean bean = list.get(i);
                // Each entry gets its own freshly inflated view, so the number of entries follows
                // the list size with no upper limit.
                ViewGroup itemView = (ViewGroup) ViewUtils.inflate(getContext(), R.layout.layout_home_choice_set_item);
                TextView titleView = (TextView) itemView.findViewById(R.id.layout_article_game_title);
                ImageView coverView = (ImageView) itemView.findViewById(R.id.layout_article_game_cover);
                titleView.setText(bean.authorName);
                ImageDisplayHelper.displayImage(bean.cover, coverView, ImageDisplayHelper.createBigImageOptions());
                // Holds the 1-based index for the click event. The first entry logs 1.
                final int finalPosition = i + 1;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 进入大厂巨作详情界面
                        GameModuleUtils.startGameTopicAuthorListActivity(v.getContext(), bean);
                        // 统计按钮点击事件
                        StatisticsUtils.onEvent("30_首页_大厂巨作", finalPosition);
                    }
                });
                // Entries are appended in list order.
                contentLayout.addView(itemView);
            }
        }
    }
}
