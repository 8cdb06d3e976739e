/*
 * Shows a feedback chat as a reversed list: index 0 holds the newest message and is drawn at the
 * bottom, and older pages are appended at the end of dataList. On attach it fetches the first page
 * of up to 10 messages and stores it through FeedBackDao. It then fills the list from that local
 * cache, and loadNextIfNeeded fetches further pages only after that first fetch succeeded. A sent
 * message is shown at once and later swapped for the server's copy or marked failed. Messages
 * pushed by FeedBackManager are prepended until onDestroy unregisters the fragment.
 */
package com.garnorio.market.d.assist;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.helper.FeedBackAdapter;
import com.garnorio.market.bean.settings.FeedBackBean;
import com.garnorio.market.db.DBProvider;
import com.garnorio.market.db.FeedBackDao;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.feedback.FeedBackListRequest;
import com.garnorio.market.network.request.feedback.FeedBackSendRequest;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.observer.feedback.FeedBackManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.view.feedback.FeedBackNoticeView;
import com.garnorio.market.widget.settings.FeedBackCommitLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 问题反馈
 */
public class FeedBackFragment extends RecyclerListFragment<FeedBackBean>
        implements FeedBackManager.FeedBackListener, FeedBackCommitLayout.FeedBackCommitAction {

    /**
     * Input panel bound in initView; while it is shown, hasContent hides it and returns true
     * instead of asking the superclass.
     */
    private FeedBackCommitLayout inputLayout;

    /**
     * Paging cursor passed to each list request, starting at 0. After each page it takes the msgId
     * of the page's last bean and is then replaced by FeedBackDao.getLastMessageId.
     */
    private int lastMessageId;

    /**
     * Set true only when the first page succeeds and false when it fails; loadNextIfNeeded does
     * nothing while it is false.
     */
    private boolean hasLoaded;

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // 添加反馈监听接口
        FeedBackManager.getInstance().addListener(this);
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        FeedBackAdapter adapter = new FeedBackAdapter();
        // The adapter is given this fragment as its resend listener, so resend actions from a row
        // call back into this fragment.
        adapter.setResendListener(this);
        return adapter;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView customRecyclerView) {
        super.onRecyclerViewReady(customRecyclerView);
        // A transparent divider drawable with a height of 15 leaves empty space between messages
        // instead of drawing a line.
        customRecyclerView.setHorizontalDrawable(getResources().getDrawable(R.color.common_transparent));
        customRecyclerView.setDividerHeight(15.0F);
        // Stack-from-end together with reverse layout puts item 0 at the bottom, next to the input
        // panel. Prepending with add(0, …) shows a message at the bottom, and appending older
        // pages adds them higher up.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_feedback;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        inputLayout = (FeedBackCommitLayout) root.findViewById(R.id.layout_fit_input_layout);
        inputLayout.setOnFeedBackCommitAction(this);
    }

    @Override
    public String getPageName() {
        return "FeedBackFragment";
    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        scrollToPositionWithOffset(layoutManager.getChildCount(), 0);
    }

    @Override
    protected void onAttached(Context context) {
        // First page request: up to 10 messages relative to lastMessageId.
        FeedBackListRequest request = new FeedBackListRequest(activity, lastMessageId, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;
                List<FeedBackBean> beanList = (List<FeedBackBean>) responseData.data;

                FeedBackBean feedBackBean;
                // An empty page leaves lastMessageId unchanged. Otherwise, for msgIds 51, 50 … 42,
                // it ends at 42.
                for (int i = 0; i < beanList.size(); i++) {
                    feedBackBean = beanList.get(i);
                    lastMessageId = feedBackBean.msgId;
                }

                FeedBackDao.insertAll(activity, beanList);
                // The page's last id is passed to the DAO, and the DAO's answer becomes the cursor
                // for the next request.
                lastMessageId = FeedBackDao.getLastMessageId(activity, lastMessageId);
                // The fresh page reaches the list through the cache rather than directly. Reading
                // from offset dataList.size() skips rows that are already shown.
                loadCachedMessages();
                adapter.notifyDataSetChanged();
                // 此时加载了10条数据
                if (10 == beanList.size()) {
                    attachScrollListener(10 == beanList.size());
                } else {
                    // 说明欢迎信息要放在后面显示
                    addWelcomeMessage();
                }

                hasLoaded = true;
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // On failure no further pages are requested. Instead the whole cache is shown,
                // followed by the welcome message.
                hasLoaded = false;
                // 直接加载全部的缓存
                loadAllCachedMessages();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so onHide is called whatever the outcome.
                onHide();
            }
        });
        request.execute();
    }

    @Override
    public boolean hasContent() {
        if (inputLayout.isShown()) {
            inputLayout.hidePanel();
            return true;
        }
        return super.hasContent();
    }

    @Override
    public void onCommit(final Context context, final FeedBackBean feedBackBean) {
        // The message is shown before the request is sent: it is placed at index 0 (the bottom)
        // and scrolled into view. The same bean object is then changed by the callbacks below.
        dataList.add(0, feedBackBean);
        adapter.notifyDataSetChanged();
        scrollToPositionWithOffset(0, 0);
        // Sends the type and content, an empty string, and the contact loaded by
        // FeedBackNoticeView.
        FeedBackSendRequest request = new FeedBackSendRequest(context, feedBackBean.type, feedBackBean.content,
                "", FeedBackNoticeView.loadContact(context),
                new NetworkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        ResponseData responseData = (ResponseData) data;
                        // 保存到数据库
                        FeedBackDao.deleteMessage(context, feedBackBean.msgId);
                        FeedBackDao.insert(context, (FeedBackBean) responseData.data);

                        feedBackBean.msgId = ((FeedBackBean) responseData.data).msgId;
                        feedBackBean.sortKey = ((FeedBackBean) responseData.data).sortKey;
                        feedBackBean.time = ((FeedBackBean) responseData.data).time;

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // A failed send is marked with sortKey -2 and written back under the same
                        // msgId. Cached rows map parent_id into sortKey when they are read back.
                        feedBackBean.sortKey = -2L;
                        adapter.notifyDataSetChanged();
                        // 修改显示状态
                        FeedBackDao.updateMessage(context, feedBackBean, feedBackBean.msgId);

                        ToastUtils.showToast(context, msg);
                    }
                });
        request.execute();
    }

    @Override
    protected void loadNextIfNeeded() {
        // No-op until the first page has succeeded, so later pages never start before the initial
        // cursor exists.
        if (hasLoaded) {
            FeedBackListRequest request = new FeedBackListRequest(activity, lastMessageId, 10, new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    ResponseData responseData = (ResponseData) data;
                    List<FeedBackBean> beanList = (List<FeedBackBean>) responseData.data;
                    // 修改末尾的标记
                    FeedBackBean feedBackBean;
                    for (int i = 0; i < beanList.size(); i++) {
                        feedBackBean = beanList.get(i);
                        lastMessageId = feedBackBean.msgId;
                    }
                    FeedBackDao.insertAll(activity, beanList);
                    lastMessageId = FeedBackDao.getLastMessageId(activity, lastMessageId);
                    // Older messages go to the end of dataList, which is the top of the reversed
                    // list.
                    dataList.addAll(beanList);
                    // 如果是最后一页了，追加缓存数据
                    if (10 != beanList.size()) {
                        loadMoreCachedMessages();
                    }
                    adapter.notifyDataSetChanged();
                    // The scroll listener is detached only when that last, short page arrived.
                    detachScrollListener(10 != beanList.size());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The loading footer is turned off after either outcome.
                    setFooterState(false);
                }
            });
            request.execute();
        }
    }

    // 读取缓存数据
    private void loadCachedMessages() {
        // Reads cached rows starting at offset dataList.size(). A null cursor adds nothing.
        Cursor cursor = FeedBackDao.queryMessagesFrom(activity, dataList.size());
        if (cursor == null) {
            return;
        }
        FeedBackBean feedBackBean;
        // On an empty cursor isAfterLast is true right after moveToFirst, so the loop body never
        // runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            feedBackBean = new FeedBackBean();
            feedBackBean.msgId = DBProvider.getInt(cursor, "msg_id");
            feedBackBean.time = DBProvider.getLong(cursor, "time");
            // The parent_id column supplies sortKey. The same mapping is used in all three cache
            // readers.
            feedBackBean.sortKey = DBProvider.getLong(cursor, "parent_id");
            feedBackBean.type = DBProvider.getString(cursor, "type");
            feedBackBean.content = DBProvider.getString(cursor, "content");
            dataList.add(feedBackBean);
            cursor.moveToNext();
        }
        // The cursor is closed here after reading, not by the DAO.
        cursor.close();
    }

    // 加载全部缓存
    private void loadAllCachedMessages() {
        // Appends every cached row after whatever the list already holds, then the welcome
        // message. It is used when the first request fails.
        Cursor cursor = FeedBackDao.queryAllMessages(activity);
        FeedBackBean feedBackBean;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            feedBackBean = new FeedBackBean();
            feedBackBean.msgId = DBProvider.getInt(cursor, "msg_id");
            feedBackBean.time = DBProvider.getLong(cursor, "time");
            feedBackBean.sortKey = DBProvider.getLong(cursor, "parent_id");
            feedBackBean.type = DBProvider.getString(cursor, "type");
            feedBackBean.content = DBProvider.getString(cursor, "content");
            dataList.add(feedBackBean);
            cursor.moveToNext();
        }
        cursor.close();
        addWelcomeMessage();
    }

    // 加载后续的数据
    private void loadMoreCachedMessages() {
        Cursor cursor = FeedBackDao.queryAllMessages(activity);
        // Relies on the first dataList.size() cache rows being the ones already shown. With 23
        // items listed and 30 cached rows, positions 23 to 29 are appended, which is 7 rows.
        int index = dataList.size();
        FeedBackBean feedBackBean;
        for (int i = index; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            feedBackBean = new FeedBackBean();
            feedBackBean.msgId = DBProvider.getInt(cursor, "msg_id");
            feedBackBean.time = DBProvider.getLong(cursor, "time");
            feedBackBean.sortKey = DBProvider.getLong(cursor, "parent_id");
            feedBackBean.type = DBProvider.getString(cursor, "type");
            feedBackBean.content = DBProvider.getString(cursor, "content");
            dataList.add(feedBackBean);
        }
        cursor.close();
        addWelcomeMessage();
    }

    // 插入欢迎信息
    private void addWelcomeMessage() {
        // The welcome entry is never written to the DAO; it is rebuilt each time. It has msgId 1,
        // time 0 and sortKey Integer.MAX_VALUE widened to long, and its text ends with the QQ
        // number from ServerConfigUtils.
        FeedBackBean feedBackBean = new FeedBackBean();
        feedBackBean.msgId = 1;
        feedBackBean.content = "((≧︶≦*)木木小编在此恭候多时~您可以点击下方选择对应的问题进行反馈~\n" +
                "\n" +
                "问题格式如下：\n" +
                "游戏名：\n" +
                "遇到的问题：\n" +
                "若小编未能及时回复您，请联系QQ客服：" + ServerConfigUtils.getQq(activity);
        feedBackBean.time = 0L;
        feedBackBean.sortKey = Integer.MAX_VALUE;
        dataList.add(feedBackBean);
    }

    // 收到消息后处理
    @Override
    public void onMessageReceived(FeedBackBean feedBackBean) {
        // A pushed message is placed at index 0, the bottom of the chat, just like a sent one.
        dataList.add(0, feedBackBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the FeedBackManager listener that registerListeners added.
        FeedBackManager.getInstance().removeListener(this);
    }
}
