/*
 * Shows a section of game comments: a title row bound through AppListTitleHolder above a
 * horizontal list backed by GameAnLiAdapter. The adapter is given commentList once in the
 * constructor, and each bind refills that same list with the group's comments before notifying the
 * adapter.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.home.choiceness.GameAnLiAdapter;
import com.garnorio.market.bean.HomeAppListTitleBean;
import com.garnorio.market.bean.game.group.AppGroupBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.widget.custom.HorizontalRecyclerView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 首页安利墙
 */
public class HomeCommentListHolder extends BaseViewHolder<AppGroupBean> {

    protected AppListTitleHolder titleHolder;

    protected List<EntityGameDetailCommentBean> commentList;
    protected GameAnLiAdapter commentAdapter;

    protected HorizontalRecyclerView recyclerView;

    public HomeCommentListHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        titleHolder = new AppListTitleHolder(itemView, adapter);
        // 适配器配置
        commentList = new ArrayList<>();
        commentAdapter = new GameAnLiAdapter();
        // bindData only changes commentList in place and never replaces it, so this list stays the
        // one handed to the adapter here.
        commentAdapter.setDataList(commentList);
        recyclerView = (HorizontalRecyclerView) itemView.findViewById(R.id.layout_recycleview);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.setHasTopDivider(true);
        // The horizontal list draws a top divider and uses a divider width of 13.
        recyclerView.setDividerWidth(13);
    }

    @Override
    public void bindData(AppGroupBean appGroup, int position) {
        super.bindData(appGroup, position);
        HomeAppListTitleBean bean = new HomeAppListTitleBean(appGroup);
        titleHolder.bindData(bean, position);
        // The adapter is cleared before the group's comments are appended to commentList, and it
        // is notified only after the list is filled.
        commentAdapter.clear();
        commentList.addAll(appGroup.commentList);
        commentAdapter.notifyDataSetChanged();
    }
}
