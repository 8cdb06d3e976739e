/*
 * Shows a mixed list in which each element is either a List of users or a single comment bean.
 * getItemViewType returns 1 for any List element and 0 for anything else, and that same number
 * then chooses both the layout in getLayoutId and the holder class in onCreateViewHolder. A
 * user-list row owns a nested AnLiUserAdapter over a private list that it refills on each bind. A
 * comment row passes its bean to a GameAnLiView, which is the row view itself.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.bean.user.EntityUserInfoBean;
import com.garnorio.market.widget.custom.HorizontalRecyclerView;
import com.garnorio.market.widget.game.comment.GameAnLiView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 安利墙适配器
 */
public class AnLiAdapter extends BaseRecyclerAdapter<Object> {

    @Override
    public BaseViewHolder onCreateViewHolder(View view, int viewType) {
        if (viewType == 1) {
            return new AnLiUserListHolder(view, this);
        } else {
            return new AnLiItemHolder(view, this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any List is treated as a user list and anything else as a comment, so these two numbers
        // must stay in step with the checks in onCreateViewHolder and getLayoutId.
        if (dataList.get(position) instanceof List) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 1) {
            return R.layout.item_anli_user;
        } else {
            return R.layout.layout_anli_item;
        }
    }

    /**
     * 用户列表
     */
    private static class AnLiUserListHolder extends BaseViewHolder<List<EntityUserInfoBean>> {

        private HorizontalRecyclerView recyclerView;

        /**
         * The nested adapter keeps this same list instance, so bindData refills it in place rather
         * than replacing it.
         */
        private List<EntityUserInfoBean> userList = new ArrayList<>();
        private AnLiUserAdapter userAdapter = new AnLiUserAdapter();

        public AnLiUserListHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
            userAdapter.setDataList(userList);
            ViewGroup viewGroup = (ViewGroup) view;
            // The layout root must be a ViewGroup with a HorizontalRecyclerView as a direct child,
            // and only the first one found is used.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof HorizontalRecyclerView) {
                    recyclerView = (HorizontalRecyclerView) child;
                    break;
                }
            }
            recyclerView.setAdapter(userAdapter);
        }

        @Override
        public void bindData(List<EntityUserInfoBean> data, int position) {
            super.bindData(data, position);
            // Clearing before addAll drops the previous row's users when a recycled holder is
            // bound to another position.
            userList.clear();
            userList.addAll(data);
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 子项
     */
    private static class AnLiItemHolder extends BaseViewHolder<EntityGameDetailCommentBean> {

        private GameAnLiView anLiView;

        public AnLiItemHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
            // The whole row view is cast, so the root of layout_anli_item must be a GameAnLiView.
            anLiView = (GameAnLiView) view;
        }

        @Override
        public void bindData(EntityGameDetailCommentBean entity, int position) {
            super.bindData(entity, position);
            anLiView.setData(entity);
        }
    }
}
