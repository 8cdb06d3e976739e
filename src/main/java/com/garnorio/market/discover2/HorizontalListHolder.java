/*
 * Base for sections that show a title row over a horizontal list of games. The constructor strips
 * the title's margins and background, records its layout height, and attaches the adapter from
 * createAdapter to itemList. bindData either collapses the title or binds it, then sets the list's
 * top padding. It then refills itemList with no more apps than the group's show count.
 */
package com.garnorio.market.discover2;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.home.choiceness.AppListAdapter;
import com.garnorio.market.bean.HomeAppListTitleBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.widget.custom.HorizontalRecyclerView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 横向列表数据基类
 */
public abstract class HorizontalListHolder extends BaseViewHolder<AppGroupBean> {

    protected AppListTitleHolder titleHolder;

    private View titleView;

    protected List<EntitySimpleAppInfoBean> itemList;
    protected AppListAdapter itemAdapter;

    protected HorizontalRecyclerView recyclerView;

    /**
     * Top padding for the list in pixels: 3.3dp under a visible title, 27dp when the title is
     * hidden.
     */
    private int paddingTop;

    private int titleHeight;


    public HorizontalListHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        titleHolder = new AppListTitleHolder(itemView, adapter);
        titleView = itemView.findViewById(R.id.layout_home_choice_item_app_list_title);
        ((LinearLayout.LayoutParams) titleView.getLayoutParams()).setMargins(0, 0, 0, 0);
        // The original height is kept so that a row recycled from a hidden-title group can get its
        // title back.
        titleHeight = titleView.getLayoutParams().height;
        titleView.setBackgroundColor(Color.TRANSPARENT);

        // 适配器配置
        itemList = new ArrayList<>();
        // Called from the base constructor, so a subclass's createAdapter runs before that
        // subclass's own field initializers.
        itemAdapter = createAdapter();
        itemAdapter.setDataList(itemList);
        recyclerView = (HorizontalRecyclerView) itemView.findViewById(R.id.layout_recycleview);
        recyclerView.setAdapter(itemAdapter);
        paddingTop = DensityUtils.dip2px(getContext(), 3.3f);
    }

    @Override
    public void bindData(AppGroupBean appGroup, int position) {
        super.bindData(appGroup, position);
        // 设置标题和标题内容
        if (appGroup.hideTitle) {
            // A height of 1 collapses the title row, and the title holder is not bound in this
            // case.
            titleView.getLayoutParams().height = 1;
            paddingTop = DensityUtils.dip2px(getContext(), 27);
        } else {
            titleView.getLayoutParams().height = titleHeight;
            paddingTop = DensityUtils.dip2px(getContext(), 3.3f);
            HomeAppListTitleBean bean = new HomeAppListTitleBean(appGroup);
            titleHolder.bindData(bean, position);
        }
        List<EntitySimpleAppInfoBean> list = appGroup.appList;
        // A show count of 0 means all apps; otherwise the count is capped by the list size. For
        // example, a count of 4 with 6 apps shows 4, and a count of 8 with 6 apps shows 6.
        int size = appGroup.getShowCount() == 0 ? list.size() : Math.min(appGroup.getShowCount(), list.size());
        // When isTopPaddingHidden holds, the padding chosen above is replaced by 0.
        recyclerView.setPadding(0, appGroup.isTopPaddingHidden() ? 0 : paddingTop, 0, 0);
        itemList.clear();
        itemAdapter.notifyItemChanged(0);
        itemList.addAll(list.subList(0, size));
        itemAdapter.notifyDataSetChanged();
    }

    protected abstract AppListAdapter createAdapter();
}
