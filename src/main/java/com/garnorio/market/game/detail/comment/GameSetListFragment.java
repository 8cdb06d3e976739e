/*
 * Lists the sets that contain a given game, ten per page, with no top line, no dividers and the
 * adapter's arrow hidden. Both the first load and later pages send SetListRequest with the
 * inherited page counter and the game id. The first load reports through listCallback and later
 * pages through loadCallback. Tapping a row opens that set's detail screen and logs an event. It
 * also sends a visit request unless the set belongs to the logged-in user.
 */
package com.garnorio.market.game.detail.comment;

import android.content.Context;
import android.view.View;

import com.garnorio.core.listener.OnItemClickListener;
import com.garnorio.market.adapter.set.MarkSetAdapter;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.bean.user.set.SetBean;
import com.garnorio.market.network.request.set.SetVisitRequest;
import com.garnorio.market.network.request.set.SetListRequest;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.SetModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.yxxinglin.xzid5411.R;

/**
 * 名称：游戏详情合集fragment
 */
public class GameSetListFragment extends RecyclerListFragment<SetBean> {
    // 游戏id：列出含有该游戏的合集
    private String gameId;

    /**
     * Must be set before the first load; gameId goes unchanged into every SetListRequest.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Turning off the top line and setting the divider height to zero lets the set items sit
        // flush against each other.
        this.recyclerView.setHasTopLine(false);
        this.recyclerView.setDividerHeightPx(0);
        // The cast requires this fragment, through RecyclerListFragment, to implement
        // OnItemClickListener; otherwise view setup throws ClassCastException.
        this.adapter.setOnItemClickListener((OnItemClickListener) this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // setArrowHidden returns the adapter itself, so the configured instance can be returned in
        // one expression.
        return new MarkSetAdapter().setArrowHidden(true);
    }


    @Override
    protected void onAttached(Context context) {
        // Unlike a fixed first page, this uses the current page field; the second argument is
        // passed as null and the game id is attached afterwards through setAppId.
        SetListRequest setListRequest
                = new SetListRequest(getContext(), null, page, 10,
                listCallback).setAppId(gameId);
        addRequest(setListRequest);
    }

    @Override
    protected void loadNextIfNeeded() {
        // Same request as the first load, but results go to loadCallback so the base class can
        // treat them as a further page.
        SetListRequest setListRequest
                = new SetListRequest(getContext(), null, page, 10,
                loadCallback).setAppId(gameId);
        addRequest(setListRequest);
    }

    @Override
    public void onItemClick(int pos) {
        super.onItemClick(pos);
        // Positions outside the list are ignored, for example with 3 items only 0, 1 and 2 open a
        // set; a negative position or one equal to the size does nothing beyond the super call.
        if (0 <= pos && pos <= dataList.size() - 1) {
            // 合集详情
            SetBean setBean = dataList.get(pos);
            SetModuleUtils.startSetDetailActivity(getContext(),
                    setBean.id,
                    setBean.title,
                    false);
            // The event name is a fixed key; changing it splits this click's statistics from
            // earlier data.
            StatisticsUtils.onEvent("30_游戏详情_合集列表_合集详情");
            if (UserSessionManager.getInstance().isLogin()) {
                // The set owner's id, turned into a string, is compared with the logged-in user's
                // id. Logged-out users always send the visit request.
                String userId = UserSessionManager.getInstance().getLoginUserId();
                // 如果不是自己的合集就请求合集访问接口.
                if (!String.valueOf(setBean.userId).equals(userId)) {
                    new SetVisitRequest(getContext(), setBean.id, null).execute();
                }
            } else {
                new SetVisitRequest(getContext(), setBean.id, null).execute();
            }
        }
    }

    @Override
    public String getTitle() {
        return "游戏详情合集";
    }
}
