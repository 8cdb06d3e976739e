/*
 * Lists collected sets with a title, author, store count and three covers. Each row has an arrow
 * that toggles a cancel panel. Tapping cancel logs an event and sends CancelCollectSetProtocol,
 * and on success the row with the same set id is removed. Taps on the row body go to
 * itemClickListener and close the panel. Binding closes the panel too, so a recycled row never
 * shows another row's open panel.
 */
package com.garnorio.market.adapter.set;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.set.SetBean;
import com.garnorio.market.helper.CountFormatter;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.set.CancelCollectSetProtocol;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.widget.user.MySetCoverLayout;
import com.yxxinglin.xzid5411.R;

public class MarkSetAdapter extends BaseRecyclerAdapter<SetBean> {

    /**
     * Read only in the holder constructor, so it must be set before holders are created.
     */
    public boolean arrowHidden = false;

    public MarkSetAdapter setArrowHidden(boolean arrowHidden) {
        this.arrowHidden = arrowHidden;
        return this;
    }

    @Override
    public BaseViewHolder<SetBean> onCreateViewHolder(View itemView, int viewType) {
        return new MarkSetHolder(itemView, this);
    }

    @Override
    public void onItemClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_mark_set_item;
    }

    private class MarkSetHolder extends BaseViewHolder<SetBean> {

        private TextView titleView;
        private TextView authorView;
        private TextView storeView;

        private MySetCoverLayout coverLayout;

        private LinearLayout cancelLayout;
        private TextView cancelView;

        private ImageView arrowView;

        public MarkSetHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            titleView = (TextView) itemView.findViewById(R.id.activity_mark_set_item_title);
            authorView = (TextView) itemView.findViewById(R.id.activity_mark_set_item_author);
            storeView = (TextView) itemView.findViewById(R.id.activity_mark_set_item_store);
            coverLayout = (MySetCoverLayout) itemView.findViewById(R.id.layout_my_set_cover_layout);
            cancelLayout = (LinearLayout) itemView.findViewById(R.id.activity_mark_set_item_cancel_layout);
            cancelView = (TextView) itemView.findViewById(R.id.activity_mark_set_item_cancel);
            arrowView = (ImageView) itemView.findViewById(R.id.activity_mark_set_item_arrow);

            if (arrowHidden) {
                arrowView.setVisibility(View.GONE);
            }

            itemView.findViewById(R.id.activity_mark_set_item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MarkSetAdapter.this.onItemClick(getAdapterPosition());
                    // The panel is closed after the click is forwarded.
                    cancelLayout.setVisibility(View.GONE);
                    arrowView.setSelected(false);
                }
            });
            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A selected arrow means the panel is open: tapping an unselected arrow shows
                    // the panel and selects the arrow, and a second tap reverses both.
                    cancelLayout.setVisibility(arrowView.isSelected()?View.GONE:View.VISIBLE);
                    arrowView.setSelected(!arrowView.isSelected());
                }
            });
            // findViewById on a view whose own id matches returns that view, so the listener is
            // attached to cancelView itself.
            cancelView.findViewById(R.id.activity_mark_set_item_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsUtils.onEvent("30_我的收藏_取消合集");
                    // The row is resolved at tap time, and only its set id goes to the request.
                    SetBean setBean = (SetBean) MarkSetAdapter.this.getItem(getAdapterPosition());
                    cancelSet(setBean.id);
                }
            });
        }

        @Override
        public void bindData(SetBean data, int position) {
            titleView.setText(data.title);
            titleView.setSelected(true);
            String author = String.format(getString(R.string.text_set_detail_set_author), data.author);
            authorView.setText(author);
            String storeText;
            // The user's own sets that are not public show the raw count; all others show the
            // count as formatted by CountFormatter.
            if (data.isMine() && !data.isPublic()) {
                storeText = String.format(getString(R.string.text_set_detail_store_amount), String.valueOf(data.storeCount));
            } else {
                String texts = CountFormatter.formatCount(data.storeCount);
                storeText = String.format(getString(R.string.text_set_detail_store_amount), texts);
            }
            storeView.setText(storeText);

            coverLayout.setCover(data.cover1, data.cover2, data.cover3);
            // Reset on every bind, because the panel and arrow state belong to the recycled views,
            // not to the bean.
            cancelLayout.setVisibility(View.GONE);
            arrowView.setSelected(false);
        }

        private void cancelSet(final int setId) {
            CancelCollectSetProtocol protocol = new CancelCollectSetProtocol(getContext(), setId, new NetworkCallback() {
                @Override
                public void onSuccess(Object result) {
                    // The row is looked up by set id when the response arrives.
                    for (int i = 0; i < MarkSetAdapter.this.getItemCount(); i++) {
                        // Matching by id still finds the row if the list changed while the request
                        // was pending. Only the first match is removed, and nothing is removed if
                        // no row matches.
                        if (((SetBean) MarkSetAdapter.this.getItem(i)).id == setId) {
                            MarkSetAdapter.this.removeItem(i);
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(int loadState, String msg) {
                    // On failure the row stays and the response message is shown as a toast.
                    ToastUtils.showToast(MarkSetHolder.this.getContext(), msg);
                }
            });
            protocol.execute();
        }
    }
}
