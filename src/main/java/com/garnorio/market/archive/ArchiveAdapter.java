/*
 * Lists saved-game archives as a mix of game rows and title rows in one RecyclerView. Each
 * ArchiveBean's viewType picks the row kind: 0 gives a game row, and any other value gives a title
 * row. onCreateViewHolder and getLayoutId must keep that same split. Tapping a game row opens the
 * archive detail screen for that bean's game id and package name.
 */
package com.garnorio.market.archive;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.archive.ArchiveBean;
import com.garnorio.market.utils.startactivity.ArchiveModuleUtils;
import com.garnorio.market.widget.archive.ArchiveGameItemView;
import com.garnorio.market.widget.archive.ArchiveGameTitleView;
import com.yxxinglin.xzid5411.R;

/**
 * 我的存档适配器
 */
public class ArchiveAdapter extends BaseRecyclerAdapter<ArchiveBean> {

    @Override
    public BaseViewHolder<ArchiveBean> onCreateViewHolder(View view, int viewType) {
        // Only 0 means a game row. Every other viewType, not just 1, falls through to the title
        // holder.
        if (viewType == 0) {
            return new ArchiveAdapter.ArchiveGameViewHolder(view, this);
        }
        return new ArchiveAdapter.ArchiveTitleViewHolder(view, this);
    }

    /**
     * The type is read from each bean's viewType rather than worked out from the position, so
     * every bean must have it set.
     */
    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).viewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        // This mirrors onCreateViewHolder so the inflated layout matches the holder that casts
        // itemView. A mismatch would make the cast in bindData fail.
        if (viewType == 0) {
            return R.layout.fragment_my_archive_game_item;
        }
        return R.layout.fragment_my_archive_game_item_title;
    }

    /**
     * 游戏item
     */
    private class ArchiveGameViewHolder extends BaseViewHolder<ArchiveBean> {

        public ArchiveGameViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(final ArchiveBean bean, int position) {
            super.bindData(bean, position);
            ((ArchiveGameItemView) itemView).setArchiveBean(bean);
            // The listener is replaced on every bind, so a recycled row opens the bean it shows
            // now, not the one it was first bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArchiveModuleUtils.startArchiveDetailActivity(getContext(), bean.gameId, bean.packageName);
                }
            });
        }
    }

    /**
     * 标题item
     */
    private class ArchiveTitleViewHolder extends BaseViewHolder<ArchiveBean> {

        public ArchiveTitleViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(ArchiveBean bean, int position) {
            // The title divider is drawn only when position is above 0, so a title at the very top
            // of the list has no line above it.
            super.bindData(bean, position);
            ((ArchiveGameTitleView) itemView).setText(bean.title);
            ((ArchiveGameTitleView) itemView).setDrawLine(position > 0);
        }
    }
}
