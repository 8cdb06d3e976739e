/*
 * Lists games from the user's history, taken either from the adapter's own list or, once
 * bindCursor has supplied a Cursor, directly from the cursor's rows. getItemCount and getItem both
 * switch on whether a cursor is set. getItem builds a fresh bean from the cursor's current row on
 * every call. Tapping a row opens the game detail page for that game's version.
 */
package com.garnorio.market.adapter.game;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.widget.game.history.GameHistoryItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * 应用下历史记录页面的适配器
 */
public class HistoryAdapter extends BaseRecyclerAdapter<EntitySimpleAppInfoBean> {

    // With a cursor (play history table) the rows are read from it instead of the list.
    private Cursor cursor;

    /**
     * Returns this so calls can be chained, and passing null switches back to the list. No refresh
     * is triggered here.
     */
    public HistoryAdapter bindCursor(Cursor cursor) {
        this.cursor = cursor;
        return this;
    }

    @Override
    public int getItemCount() {
        // While a cursor is set, its row count replaces the list size.
        return cursor != null ? cursor.getCount() : super.getItemCount();
    }

    @Override
    public EntitySimpleAppInfoBean getItem(int position) {
        // If the cursor cannot move to the position, such as one past its last row, the item is
        // taken from the list instead.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return (EntitySimpleAppInfoBean) super.getItem(position);
        }
        EntitySimpleAppInfoBean bean = new EntitySimpleAppInfoBean();
        // Column indexes are looked up by name on every call, so the names must match the cursor's
        // columns.
        bean.appId = cursor.getInt(cursor.getColumnIndex("app_id"));
        bean.title = cursor.getString(cursor.getColumnIndex("title"));
        bean.icon = cursor.getString(cursor.getColumnIndex("icon"));
        bean.pkg = cursor.getString(cursor.getColumnIndex("pkg"));
        bean.versionId = cursor.getString(cursor.getColumnIndex("version_id"));
        return bean;
    }

    @Override
    public BaseViewHolder<EntitySimpleAppInfoBean> onCreateViewHolder(View view, int viewType) {
        return new HistoryHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_app_history_item;
    }

    private static class HistoryHolder extends BaseViewHolder<EntitySimpleAppInfoBean> {

        private GameHistoryItemLayout historyItemLayout;

        public HistoryHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            historyItemLayout = (GameHistoryItemLayout) itemView;
        }

        @Override
        public void bindData(final EntitySimpleAppInfoBean bean, int position) {
            super.bindData(bean, position);
            historyItemLayout.setBean(bean);
            historyItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids become strings through concatenation; a null versionId turns into
                    // the text "null".
                    GameModuleUtils.startGameDetailActivityWithVersion(getContext(), bean.title, bean.appId + "",
                            bean.versionId + "");
                }
            });
        }
    }
}
