/*
 * Lists the user's own sets with a title and three cover images in one layout. Tapping a row
 * passes its current adapter position to itemClickListener.
 */
package com.garnorio.market.adapter.set;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.set.SetBean;
import com.garnorio.market.widget.user.MySetCoverLayout;
import com.yxxinglin.xzid5411.R;

public class MySetAdapter extends BaseRecyclerAdapter<SetBean> {

    @Override
    public BaseViewHolder<SetBean> onCreateViewHolder(View itemView, int viewType) {
        return new MySetHolder(itemView, this);
    }

    @Override
    public void onItemClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_my_set_item;
    }

    private class MySetHolder extends BaseViewHolder<SetBean> {

        private TextView titleView;

        private MySetCoverLayout coverLayout;

        public MySetHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            titleView = (TextView) itemView.findViewById(R.id.activity_my_set_item_title);
            coverLayout = (MySetCoverLayout) itemView.findViewById(R.id.layout_my_set_cover_layout);
            // Attached once per holder; getAdapterPosition is read at tap time, since the holder
            // is reused for other rows.
            itemView.findViewById(R.id.activity_my_set_item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MySetAdapter.this.onItemClick(getAdapterPosition());
                }
            });
        }

        @Override
        public void bindData(SetBean data, int position) {
            // Only the title and covers are bound; this layout has no author, count or cancel
            // panel.
            titleView.setText(data.title);
            coverLayout.setCover(data.cover1, data.cover2, data.cover3);
        }
    }
}
