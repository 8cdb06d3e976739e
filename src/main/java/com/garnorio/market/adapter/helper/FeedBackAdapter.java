/*
 * Renders a feedback conversation with two row layouts, chosen by each bean's sortKey: keys above
 * zero use the left layout, and zero or below use the right layout with a status icon.
 * getItemViewType, getLayoutId and onCreateViewHolder must agree on the type numbers 0 and 1.
 * Tapping the failure icon of a right-hand row resends the message. The holder gives the bean a
 * new id and time and marks it loading. It then removes the row, replaces the stored record
 * through FeedBackDao and passes the bean to resendListener.
 */
package com.garnorio.market.adapter.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.settings.FeedBackBean;
import com.garnorio.market.db.FeedBackDao;
import com.garnorio.market.widget.settings.FeedBackCommitLayout;
import com.yxxinglin.xzid5411.R;

public class FeedBackAdapter extends BaseRecyclerAdapter<FeedBackBean> {

    /**
     * Called at the end of a resend tap with the updated bean; while it is null, a tap only
     * removes the row and replaces the stored record.
     */
    public FeedBackCommitLayout.FeedBackCommitAction resendListener;

    public void setResendListener(FeedBackCommitLayout.FeedBackCommitAction resendListener) {
        this.resendListener = resendListener;
    }

    @Override
    public BaseViewHolder<FeedBackBean> onCreateViewHolder(View itemView, int viewType) {
        // Any type other than 0 builds a RightHolder; the same test in getLayoutId picks the
        // matching layout, so both must change together.
        if (viewType != 0) {
            return new RightHolder(itemView, this);
        } else {
            return new LeftHolder(itemView, this);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType != 0) {
            return R.layout.activity_feed_back_item_right;
        } else {
            return R.layout.activity_feed_back_item_left;
        }
    }

    /**
     * A sort key above zero selects the left layout (type 0); zero or below selects the right layout.
     */
    @Override
    public int getItemViewType(int position) {
        FeedBackBean bean = dataList.get(position);
        if (bean.sortKey > 0) {
            return 0;
        }
        return 1;
    }

    private class RightHolder extends BaseViewHolder<FeedBackBean> {

        private TextView contentView;

        private ImageView iconView;

        public RightHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            contentView = (TextView) itemView.findViewById(R.id.activity_feed_back_item_right_content);
            iconView = (ImageView) itemView.findViewById(R.id.activity_feed_back_item_right_icon);
        }

        @Override
        public void bindData(final FeedBackBean data, final int position) {
            super.bindData(data, position);
            contentView.setText(data.content);

            // The long key is narrowed to int before the comparisons; -1 and -2 survive the cast
            // unchanged.
            int status = (int) data.sortKey;
            // Sort key -1 shows a non-clickable loading icon, and -2 a tappable failure icon. Any
            // other key hides the icon but keeps its space.
            if (-1 == status) {
                iconView.setClickable(false);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.common_loading);
            } else if (-2 == status) {
                iconView.setClickable(true);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.lion_msg_send_fail);
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // NO_POSITION means the holder is no longer tied to a list entry, so the
                        // tap is dropped rather than removing a wrong index.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // 用当前时间生成新的id
                        int oldId = data.msgId;
                        // The old id is kept first so the database delete still finds the stored
                        // record. The new id is the clock in milliseconds modulo one billion,
                        // which always fits an int: a clock value of 12345678901234 gives
                        // 678901234.
                        data.msgId = (int) (System.currentTimeMillis() % 1000000000);
                        data.time=System.currentTimeMillis();
                        // Now -1, so the bean counts as a right-hand row in the loading state if
                        // it is bound again.
                        data.sortKey = -1L;
                        // Removes the entry at its current adapter position, not its bind-time position.
                        FeedBackAdapter.this.dataList.remove(adapterPosition);
                        FeedBackAdapter.this.notifyItemRemoved(adapterPosition);
                        // 从数据库里面删除
                        FeedBackDao.deleteMessage(view.getContext(), oldId);
                        // 重发的时候 重新添加
                        FeedBackDao.insert(RightHolder.this.getContext(), data);
                        // The listener receives the bean after it has left dataList and been
                        // stored under its new id.
                        if (resendListener != null) {
                            resendListener.onCommit(view.getContext(), data);
                        }
                    }
                });
            } else {
                iconView.setClickable(false);
                iconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Left rows show only the message text and have no status icon.
     */
    private class LeftHolder extends BaseViewHolder<FeedBackBean> {

        private TextView contentView;

        public LeftHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            contentView=(TextView) itemView.findViewById(R.id.activity_feed_back_item_left_content);
        }

        @Override
        public void bindData(FeedBackBean data, int position) {
            super.bindData(data, position);
            contentView.setText(data.content);
        }
    }
}
