/*
 * Shows the play history from a cursor over HistoryDbHelper's query and keeps it current through a
 * ContentObserver on DBProvider.HISTORY_URI. The cursor is opened in beforeSetContent, bound to
 * the adapter in createAdapter, and refreshed by the observer. onDestroy removes the observer and
 * closes the cursor, so these steps depend on running in that order.
 */
package com.garnorio.market.cancelaccount;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.game.HistoryAdapter;
import com.garnorio.market.db.DBProvider;
import com.garnorio.market.db.HistoryDbHelper;
import com.garnorio.market.base.RecyclerListFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 玩游戏历史列表页面
 */
public class MyHistoryFragment extends RecyclerListFragment<Object> {

    private ContentResolver resolver;

    private Cursor historyCursor;

    private HistoryObserver observer;

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        resolver = activity.getContentResolver();
        // Opened before createAdapter reads it. It may be null, in which case the observer never
        // refreshes.
        historyCursor = HistoryDbHelper.queryHistory(resolver);
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new HistoryAdapter().bindCursor(historyCursor);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void registerListeners() {
        // Change events are posted through the fragment's handler, so the cursor and adapter are
        // updated on that handler's thread.
        observer = new HistoryObserver(handler);
        if (historyCursor != null) {
            // Runs the observer once by hand, so the empty text or the list state is set before
            // any database change arrives.
            observer.onChange(true);
        }
        // notifyForDescendants is true, so a change to any URI under HISTORY_URI also refreshes
        // the list.
        resolver.registerContentObserver(DBProvider.HISTORY_URI, true, observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resolver.unregisterContentObserver(observer);
        DBProvider.closeCursor(historyCursor);
    }

    @Override
    public String getPageName() {
        return "MyHistoryFragment";
    }

    /**
     * 游戏历史记录的监听器
     */
    private class HistoryObserver extends ContentObserver {

        public HistoryObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (historyCursor != null) {
                // requery reloads the same cursor in place, so the adapter bound to it only needs
                // notifyDataSetChanged. An empty result shows the no-history text; otherwise the
                // status view is hidden.
                historyCursor.requery();
                adapter.notifyDataSetChanged();
                if (historyCursor.getCount() == 0) {
                    onNoDataTextChanged(getString(R.string.nodata_user_his));
                } else {
                    onHide();
                }
            }
        }
    }
}
