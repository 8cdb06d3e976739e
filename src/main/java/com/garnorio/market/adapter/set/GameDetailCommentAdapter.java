/*
 * Shows game detail comments, with EmptyBean entries in the list rendered as a bottom view.
 * getItemViewType marks those entries with Integer.MAX_VALUE, and onCreateViewHolder and
 * getLayoutId both test for that value, so all three must change together.
 */
package com.garnorio.market.adapter.set;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.core.reclyer.header.SimpleViewHolder;
import com.garnorio.market.bean.EmptyBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.widget.set.SetCommentView;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情评论Adapter
 */
public class GameDetailCommentAdapter extends BaseRecyclerAdapter<EntityGameDetailCommentBean> {

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof EmptyBean) {
            return Integer.MAX_VALUE;
        }
        // Every other entry keeps the base adapter's type and is built as a comment row.
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder<EntityGameDetailCommentBean> onCreateViewHolder(View view, int viewType) {
        if (viewType == Integer.MAX_VALUE) {
            // The bottom view uses SimpleViewHolder and has no comment binding.
            return new SimpleViewHolder(view, this);
        } else {
            return new CommentHolder(view, this);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == Integer.MAX_VALUE) {
            return R.layout.layout_listview_bottom_view;
        } else {
            return R.layout.layout_set_comment_view;
        }
    }

    private class CommentHolder extends BaseViewHolder<EntityGameDetailCommentBean> {

        private SetCommentView commentView;

        public CommentHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            // The row root itself is cast, so layout_set_comment_view must have a SetCommentView
            // as its root view.
            commentView = (SetCommentView) itemView;
        }

        @Override
        public void bindData(EntityGameDetailCommentBean data, int position) {
            super.bindData(data, position);
            commentView.setData(data);
        }
    }
}
