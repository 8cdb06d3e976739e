/*
 * Lists the user's bookmarked games. Each row is a UserMarkAppItemLayout that gets the bean, the
 * row position and two callbacks. The layout calls back with a position when a bookmark should
 * leave the list, and the adapter then removes that item. Update callbacks from the layout cause
 * no change here.
 */
package com.garnorio.market.user.adapter.mark;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemUpdateListener;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.mark.EntityUserMarkAppBean;
import com.garnorio.market.widget.user.mark.UserMarkAppItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 收藏-游戏适配器
 */
public class UserMarkGameAdapter extends BaseRecyclerAdapter<EntityUserMarkAppBean> {

    @Override
    public BaseViewHolder<EntityUserMarkAppBean> onCreateViewHolder(View root, int viewType) {
        return new ViewHolder(root, this);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.activity_my_book_mark_game_item;
    }

    private class ViewHolder extends BaseViewHolder<EntityUserMarkAppBean> {

        UserMarkAppItemLayout markAppItem;

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            // The item layout is found once per holder and reused for every bean.
            markAppItem = (UserMarkAppItemLayout) itemView.findViewById(R.id.activity_my_book_mark_game_item);
        }

        @Override
        public void bindData(EntityUserMarkAppBean entity, int position) {
            super.bindData(entity, position);
            // A new pair of callbacks is created on every bind, so a recycled row reports to this
            // adapter with the position it was last bound at.
            markAppItem.setEntitySimpleAppInfoBean(entity, new OnItemUpdateListener() {
                // Update notices from the row are ignored, so only removal changes this adapter's
                // data.
                @Override
                public void onItemUpdate(int position) {

                }
            }, new OnItemActionListener() {
                @Override
                public void onItemAction(int position) {
                    // Removes by the position the layout reports, which it received as the last
                    // argument at bind time.
                    UserMarkGameAdapter.this.removeItem(position);
                }
            }, position);
        }
    }

}
