/*
 * Shows the logged-in user's push messages straight from a database cursor and keeps that list
 * live. createAdapter opens the cursor, remembers the newest message id and creates the
 * ContentObserver; onAttached then registers that observer, so createAdapter must have run first.
 * On each database change the observer re-queries. When the top row has a new id, it notifies the
 * listener, prepends the message, and marks everything read if the page is visible. The cursor and
 * the observer are released in onDestroy.
 */
package com.garnorio.market.user.message;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.adapter.user.SystemMsgAdapter;
import com.garnorio.market.db.DBProvider;
import com.garnorio.market.db.PushMessageDbUtils;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.spantext.ColoredTextBuilder;
import com.garnorio.market.spantext.OnSpanClickListener;
import com.garnorio.market.spantext.TextLinkSpan;
import com.garnorio.market.utils.push.PushMessageBean;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 消息通知
 */
public class SystemMsgFragment extends RecyclerListFragment<PushMessageBean> implements AbsListView.OnScrollListener {

    private Cursor cursor;
    private MsgChangeObserver observer;
    private ContentResolver resolver;
    /**
     * Id of the newest message already seen. It tells a new top row apart from a re-query that
     * returns the same data.
     */
    private int lastId;

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        // Cleared before content is set, because this list is fed by the cursor rather than by
        // paged requests.
        footerEnabled = false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        TextView module_notice = (TextView) view.findViewById(R.id.layout_notice_text);

        module_notice.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.common_white));
        module_notice.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_gray));

        // Needed so the clickable span in the hint text receives taps.
        module_notice.setMovementMethod(LinkMovementMethod.getInstance());

        module_notice.setText(ColoredTextBuilder.buildModerationHint(new OnSpanClickListener() {
            @Override
            public void onSpanClick(TextLinkSpan span) {
                // Opens the rules page in the in-app web view, titled with
                // text_media_client_rules.
                HomeModuleUtils.startWebViewActivity(getContext(), getString(R.string.text_media_client_rules),"http://i2.resource.appstore.example/media/client/20190605/rules/index.html");
            }
        }));
    }

    @Override
    protected BaseRecyclerAdapter<PushMessageBean> createAdapter() {
        observer = new MsgChangeObserver(getHandler());
        // 获取ContentResolver对象
        resolver = mContext.getContentResolver();
        // The query is scoped by the current login user id.
        cursor = PushMessageDbUtils.queryMessages(resolver, UserSessionManager.getInstance().getLoginUserId());
        // moveToFirst is false on an empty result, which leaves lastId at 0.
        if (cursor.moveToFirst()) {
            lastId = PushMessageDbUtils.readMessage(cursor).id;
        }
        return new SystemMsgAdapter().setCursor(cursor);
    }

    @Override
    public void onAttached(Context context) {
        markAllRead();
        // Passing true also reports changes on URIs below CONTENT_URI.
        resolver.registerContentObserver(DBProvider.CONTENT_URI, true, observer);
        refreshEmptyState();
    }

    @Override
    protected void refreshEmptyState() {
        // The no-data text shows when the cursor is missing, closed or has zero rows. Otherwise
        // the empty view is hidden.
        if (cursor == null || (cursor != null && (cursor.isClosed() || cursor.getCount() == 0))) {
            onNoDataTextChanged(getEmptyText());
        } else {
            onHide();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // The isViewCreated check keeps this from running before the view exists.
        if (visible && isViewCreated()) {
            markAllRead();
        }
    }

    public void markAllRead() {
        // resolver is only set in createAdapter, so a call made before then does nothing.
        if (resolver == null) return;
        // 修改数据库为已读
        PushMessageDbUtils.clearUnread(resolver, UserSessionManager.getInstance().getLoginUserId());
    }

    @Override
    public void onNoDataTextChanged(CharSequence emptyText) {
        // The text passed in is ignored; the empty state always shows nodata_msg.
        super.onNoDataTextChanged(getString(R.string.nodata_msg));
    }

    public void setListener(SystemMsgListener listener) {
        this.listener3 = listener;
    }

    private SystemMsgListener listener3;
    private class MsgChangeObserver extends ContentObserver {

        public MsgChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Re-runs the cursor's query so the adapter sees the current rows before it is told to
            // redraw.
            cursor.requery();
            adapter.notifyDataSetChanged();
            // 收到新消息时插入列表头部
            if (cursor.moveToFirst()) {
                PushMessageBean readMessage = PushMessageDbUtils.readMessage(cursor);
                // A top row with id 0 is treated as no usable message, and the method stops here.
                if (readMessage.id == 0) {
                    return;
                }
                // Only the top row is compared. If lastId is 41 and the new top id is 42, the
                // listener gets message 42 once and it is added at index 0. A later change that
                // leaves 42 on top adds nothing. If several rows arrive in one change, only the
                // top one is reported.
                if (readMessage.id != lastId) {
                    lastId = readMessage.id;
                    if (ValidityUtils.isValid(listener3)) {
                        listener3.onMessageReceived(readMessage);
                    }
                    dataList.add(0, readMessage);
                    // 自身可见就已读
                    if (getUserVisibleHint()) {
                        markAllRead();
                    }
                    refreshEmptyState();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops onChange from reaching the cursor once it is closed.
        resolver.unregisterContentObserver(observer);
        cursor.close();
    }

    @Override
    protected int getNoDataImageId() {
        return R.drawable.ic_loading_no_msg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_msg;
    }

    @Override
    public String getPageName() {
        return "SystemMsgFragment";
    }

    /**
     * Implemented by the host so it hears about each new top message the observer finds.
     */
    public interface SystemMsgListener {
        void onMessageReceived(PushMessageBean messageBean);
    }

}
