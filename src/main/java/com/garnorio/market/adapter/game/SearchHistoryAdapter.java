/*
 * Shows saved search keywords read straight from a database Cursor instead of the base adapter's
 * data list. getItemCount and onBindItem read the cursor given to setCursor, and each holder moves
 * the cursor to its position before reading the content column. Tapping a row passes its keyword
 * to the OnKeywordClickListener, and tapping the delete icon removes that keyword through
 * SearchHistoryDbUtils. setCursor does not notify the list and nothing here closes the cursor, so
 * the caller owns its life and must refresh the list after setting it.
 */
package com.garnorio.market.adapter.game;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.db.DBProvider;
import com.garnorio.market.db.SearchHistoryDbUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 历史搜索记录
 * <p/>
 */
public class SearchHistoryAdapter extends BaseRecyclerAdapter {

    /**
     * Shared by all holders, and its position moves on every bind, so no code may rely on it
     * staying on one row.
     */
    private Cursor cursor;
    private OnKeywordClickListener keywordListener;

    public SearchHistoryAdapter setCursor(Cursor cursor) {
        this.cursor = cursor;
        return this;
    }

    public SearchHistoryAdapter setKeywordListener(OnKeywordClickListener listener) {
        this.keywordListener = listener;
        return this;
    }

    @Override
    public int getItemCount() {
        // With no cursor the list is empty.
        if (cursor == null) {
            return 0;
        }
        return cursor.getCount();
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position) {
        if (cursor == null) {
            return;
        }
        // The cursor itself is passed as the item, and bindData picks the row by moving it to
        // position.
        holder.bindData(cursor, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(View itemView, int viewType) {
        return new HistoryViewHolder(itemView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_search_history_item;
    }

    private class HistoryViewHolder extends BaseViewHolder {

        TextView keywordView;
        ImageView deleteView;

        public HistoryViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            keywordView = (TextView) findView(R.id.layout_search_history_item_keywords);
            deleteView = (ImageView) findView(R.id.layout_search_history_item_del);
        }

        @Override
        public void bindData(Object object, int position) {
            super.bindData(object, position);
            if (cursor != null) {
                // Must come before each read, since all holders share this one cursor.
                cursor.moveToPosition(position);
                keywordView.setText(DBProvider.getString(cursor, "content"));
                // The keyword is stored as a tag so the delete click uses the value bound now, not
                // the cursor's later position.
                deleteView.setTag(DBProvider.getString(cursor, "content"));
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is deleted when no keyword was stored.
                        if (v.getTag() != null) {
                            SearchHistoryDbUtils.deleteHistory(getContext().getContentResolver(), v.getTag().toString());
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (keywordListener != null) {
                            // Reads the keyword from the view, which holds the last bound text,
                            // rather than from the shared cursor.
                            keywordListener.onKeywordClick(keywordView.getText().toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the keyword of a tapped history row.
     */
    public interface OnKeywordClickListener {
        public void onKeywordClick(String keyword);
    }

}
