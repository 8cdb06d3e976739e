/*
 * Lists the games in one collection, 10 per page, and can remove them. When showTips is set, a
 * notice is shown and the adapter runs in cancel mode; its cancel action calls onCancel. onCancel
 * asks for confirmation, deletes the game on the server and removes the row once the delete
 * succeeds. The optional Callback is told about the first game of each non-empty refresh and about
 * every removal.
 */
package com.garnorio.market.d.setdetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.base.FragmentHost;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.set.GameInfoAdapter;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.dialog.GameDeleteDialog;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.set.ProtocolSetGameDelete;
import com.garnorio.market.network.protocols.set.ProtocolSetGameList;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 合集详情游戏列表
 */
public class SetDetailGameListFragment extends RecyclerListFragment<EntitySimpleAppInfoBean> implements GameInfoAdapter.CancelListener, FragmentHost {

    private int collectionId;
    private GameInfoAdapter gameAdapter;
    /**
     * Read by both initView and createAdapter, so it must be set before the view is created.
     */
    private boolean showTips = false;
    private View noticeView;
    private Callback callback;

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        noticeView = findView(R.id.layout_notice);
        TextView textView = (TextView) noticeView.findViewById(R.id.layout_notice_text);
        textView.setText(getString(R.string.text_set_detail_game_list_tips));
        recyclerView.setDividerHeightPx(0);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
        // The same flag drives the notice and the adapter's cancel mode.
        if (showTips) {
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseRecyclerAdapter<EntitySimpleAppInfoBean> createAdapter() {
        gameAdapter = new GameInfoAdapter();
        return gameAdapter.setCancelMode(showTips)
                .setListener(this)
                .setFragmentHost((FragmentHost) this)
                .setStatEvents("30_合集详情_游戏详情", "30_合集详情_下载游戏");
    }


    @Override
    protected void onAttached(Context context) {
        // This override does not call super and always requests page 1.
        addRequest(new ProtocolSetGameList(context, collectionId, 1, 10, listCallback));
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        addRequest(new ProtocolSetGameList(activity, collectionId, page, 10, loadCallback));
    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_user_collection_game);
    }

    @Override
    public void onCancel(final int position) {
        StatisticsUtils.onEvent("30_合集详情_删除游戏");
        // 是否将游戏从合集中移出
        GameDeleteDialog dlgGameDelete = new GameDeleteDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position includes header rows, so the header count is subtracted.
                // For example, position 1 with one header gives index 0, and negative results are
                // clamped to 0.
                int delPosition = position - recyclerView.getHeaderCount();
                if (delPosition < 0)
                    delPosition = 0;
                // 删除合集游戏
                final EntitySimpleAppInfoBean appInfoBean = dataList.get(delPosition);
                // The game is captured when the dialog is confirmed. The item is removed at its
                // current index only after the server delete succeeds.
                ProtocolSetGameDelete delCollectionGame = new ProtocolSetGameDelete(activity, collectionId, appInfoBean.appId, new NetworkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // 移除列表
                        int currentPosition = dataList.indexOf(appInfoBean);
                        if (currentPosition >= 0)
                            removeItem(currentPosition);
                    }
                });
                addRequest(delCollectionGame);
            }
        });
        dlgGameDelete.showDialog();
    }

    @Override
    protected void refreshList(List<EntitySimpleAppInfoBean> data) {
        super.refreshList(data);
        // Only a refresh with at least one game reports a first item.
        if (callback != null && data != null && !data.isEmpty()) {
            callback.onFirstItemLoaded(data.get(0));
        }
    }

    @Override
    public void removeItem(int position) {
        super.removeItem(position);
        // The callback runs after the row has been removed.
        if (callback != null)
            callback.onListChanged();
    }

    @Override
    public String getPageName() {
        return "合集详情游戏列表";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_detail_game_listl;
    }

    public interface Callback {
        void onListChanged();

        void onFirstItemLoaded(EntitySimpleAppInfoBean data);
    }
}
