/*
 * Lists the user's bookmarked strategy guides. Each row is a UserMarkStrategyItemLayout that gets
 * the bean, update and remove callbacks, and the row position. The adapter refreshes or removes
 * the item at the position the layout reports. Tapping a row copies the bookmark into an
 * EntityGameDetailStrategyItemBean and opens the strategy detail page with it.
 */
package com.garnorio.market.user.adapter.mark;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemUpdateListener;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.gamedetail.EntityGameDetailStrategyItemBean;
import com.garnorio.market.bean.user.mark.EntityUserMarkStrategyBean;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.user.mark.UserMarkStrategyItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 收藏-攻略适配器
 */
public class UserMarkStrategyAdapter extends BaseRecyclerAdapter<EntityUserMarkStrategyBean> {

    @Override
    public BaseViewHolder<EntityUserMarkStrategyBean> onCreateViewHolder(View root, int viewType) {
        return new ViewHolder(root, this);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.activity_my_book_mark_strategy_item;
    }

    private class ViewHolder extends BaseViewHolder<EntityUserMarkStrategyBean> {

        UserMarkStrategyItemLayout markStrategyItem;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            // The item layout is found once in the constructor and reused for every bound bean.
            markStrategyItem = (UserMarkStrategyItemLayout) itemView.findViewById(R.id.activity_my_book_mark_strategy_item);
        }

        @Override
        public void bindData(final EntityUserMarkStrategyBean strategyBean, int position) {
            super.bindData(strategyBean, position);
            // The bean, the two callbacks and the position go in one call, so the layout can
            // report changes for this row.
            markStrategyItem.setEntityUserMarkStrategyBean(strategyBean, new OnItemUpdateListener() {
                @Override
                public void onItemUpdate(int position) {
                    // The layout reports a changed row, and the adapter redraws only that
                    // position.
                    UserMarkStrategyAdapter.this.updateItem(position);
                }
            }, new OnItemActionListener() {
                @Override
                public void onItemAction(int position) {
                    // The layout asks for the bookmark to leave the list, and the adapter drops it
                    // at the reported position.
                    UserMarkStrategyAdapter.this.removeItem(position);
                }
            }, position);

            // Replaced on every bind, so the click always uses the bookmark the row last showed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 将收藏的攻略转换为攻略详情所需的数据
                    EntityGameDetailStrategyItemBean bean = new EntityGameDetailStrategyItemBean();
                    // Only the fields the bookmark carries are copied over. The detail bean is
                    // built fresh on each click, so the adapter's data is never changed.
                    bean.strategyId = strategyBean.strategyId;
                    bean.title = strategyBean.title;
                    bean.summary = strategyBean.summary;
                    bean.icon = strategyBean.icon;
                    // The bookmark has no author or game name, so both are set to empty strings
                    // rather than left unset.
                    bean.author = "";
                    bean.publishTime = strategyBean.publishTime;
                    bean.url = strategyBean.url;
                    bean.gameName = "";
                    bean.viewCount = strategyBean.viewCount;
                    bean.appId = strategyBean.appId;
                    // The holder's context starts the detail screen, and the copied bean is passed
                    // as its data.
                    GameModuleUtils.startGameStrategyDetailActivity(ViewHolder.this.getContext(), bean);
                }
            });
        }
    }

}
