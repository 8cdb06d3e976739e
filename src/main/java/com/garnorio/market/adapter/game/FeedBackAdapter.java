/*
 * Lists feedback options as text rows, with at most one selected at a time. The adapter keeps the
 * selected index in selectedPosition, and callers read it through getSelectedPosition. Tapping an
 * unselected row moves the selection to it and refreshes the old and new rows, while tapping the
 * selected row clears the selection.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.gamedetail.GameDetailFeedBackItem;
import com.yxxinglin.xzid5411.R;

public class FeedBackAdapter extends BaseRecyclerAdapter<GameDetailFeedBackItem> {

    /**
     * 被选中的项目
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    @Override
    public BaseViewHolder<GameDetailFeedBackItem> onCreateViewHolder(View view, int viewType) {
        return new FeedBackHolder(view, this);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_game_detail_feed_back;
    }

    private class FeedBackHolder extends BaseViewHolder<GameDetailFeedBackItem> {

        private final TextView textView;

        public FeedBackHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            textView = (TextView) findView(R.id.layout_game_detail_feed_back_item);
        }

        @Override
        public void bindData(GameDetailFeedBackItem bean, final int position) {
            super.bindData(bean, position);
            // The selected state comes from selectedPosition and not from the view, so a recycled
            // row does not keep an old highlight.
            textView.setSelected(position == selectedPosition);
            textView.setText(bean.content);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is toggled at once, and the notifyItemChanged calls below then
                    // rebind the affected rows from selectedPosition.
                    v.setSelected(!v.isSelected());
                    if (selectedPosition != position) {
                        // Example: with row 2 selected, a tap on row 5 refreshes row 2, sets
                        // selectedPosition to 5 and then refreshes row 5.
                        notifyItemChanged(selectedPosition);
                        selectedPosition = position;
                        notifyItemChanged(selectedPosition);
                    } else {
                        selectedPosition = RecyclerView.NO_POSITION;
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }
}
