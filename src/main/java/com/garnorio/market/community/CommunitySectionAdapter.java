/*
 * Shows community sections as selectable text rows, with at most one position highlighted. The
 * adapter keeps selectedPosition, and each SectionItemViewHolder reads and writes it directly. On
 * bind, a row is marked selected when its position matches. A tap on another row moves the
 * selection, redraws the whole list, and reports the tapped bean to the PlateClickListener.
 */
package com.garnorio.market.community;

import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.yxxinglin.xzid5411.R;

public class CommunitySectionAdapter extends BaseRecyclerAdapter<EntityCommunityPlateItemBean> {

    private PlateClickListener listener;
    /**
     * This starts at 0, so the first row is highlighted until another is chosen or
     * setSelectedPosition is called. Setting it does not refresh the list by itself.
     */
    private int selectedPosition;


    @Override
    public BaseViewHolder<EntityCommunityPlateItemBean> onCreateViewHolder(View view, int viewType) {
        // The listener is copied into each holder at creation, so setListener should be called
        // before rows are created.
        return new SectionItemViewHolder(view, this, listener);
    }

    public void setListener(PlateClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_community_section_root_item;
    }

    public static class SectionItemViewHolder extends BaseViewHolder<EntityCommunityPlateItemBean> {

        private CommunitySectionAdapter adapter;
        private TextView sectionView;
        private PlateClickListener listener;

        public SectionItemViewHolder(View itemView, CommunitySectionAdapter adapter, PlateClickListener listener) {
            super(itemView, adapter);
            this.adapter = adapter;
            sectionView = (TextView) itemView;
            this.listener=listener;
        }

        @Override
        public void bindData(final EntityCommunityPlateItemBean data, final int position) {
            super.bindData(data, position);
            sectionView.setText(data.sectionName);
            sectionView.setSelected(position == adapter.selectedPosition);
            sectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing and does not call the
                    // listener. For example, with row 0 selected, tapping row 2 sets
                    // selectedPosition to 2. The list then redraws, so row 0 loses its highlight
                    // and row 2 gains it, and finally row 2's bean is reported.
                    if (adapter.selectedPosition != position) {
                        adapter.selectedPosition = position;
                        // A full redraw is needed because the previously selected row, wherever it
                        // is, must also be rebound to clear its highlight.
                        adapter.notifyDataSetChanged();
                        if(listener!=null){
                            listener.onPlateClick(data);
                        }
                    }
                }
            });
        }
    }

}
