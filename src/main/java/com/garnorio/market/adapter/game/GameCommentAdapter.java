/*
 * Shows game comments followed by a footer row. Any EmptyBean element gets view type
 * Integer.MAX_VALUE, which selects the bottom-view layout and a SimpleViewHolder, while every
 * other element uses the base view type and a GameCommentHolder. The adapter's versionCode is
 * pushed into each comment view just before the view's data is set.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.core.reclyer.header.SimpleViewHolder;
import com.garnorio.market.bean.EmptyBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.widget.game.comment.GameCommentView;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏评论
 */
public class GameCommentAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * This is read on every bind, so a new value shows on rows bound after it changes.
     */
    public int versionCode = 0;

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof EmptyBean) {
            // MAX_VALUE marks the footer; if the base type ever returned this value, ordinary rows
            // would get the footer layout.
            return Integer.MAX_VALUE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder<Object> onCreateViewHolder(View view, int viewType) {
        if (viewType == Integer.MAX_VALUE) {
            return new SimpleViewHolder(view, this);
        }
        return new GameCommentHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == Integer.MAX_VALUE) {
            return R.layout.layout_listview_bottom_view;
        }
        return R.layout.layout_game_comment_view;
    }

    private class GameCommentHolder extends BaseViewHolder<Object> {

        private GameCommentView commentView;

        public GameCommentHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            commentView = (GameCommentView) itemView;
        }

        @Override
        public void bindData(Object bean, int position) {
            super.bindData(bean, position);
            // Elements of any other type leave the view as it was last bound.
            if (bean instanceof EntityGameDetailCommentBean) {
                commentView.setVersionCode(versionCode);
                commentView.setData((EntityGameDetailCommentBean) bean);
            }
        }
    }
}
