/*
 * Builds the Discover tab as a vertical list of DiscoverBean sections, filled by a chain of
 * requests that starts when the fragment attaches. The home request fills the activity and
 * network-state sections and then starts the community-plate request. After that, plates and
 * exchange goods each start the next request from their onFinish rather than onSuccess, so
 * sections are appended in a fixed order. The last step appends a placeholder, sets hasLoaded and
 * may show the DiscoverPanelLayout panel. Adapter callbacks route share clicks through a
 * ShareHelper kept in a field and points-good clicks through PointsExchangeHelper.
 */
package com.garnorio.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.discover.DiscoverAdapter;
import com.garnorio.market.find.PointGoodAdapter;
import com.garnorio.market.bean.DiscoverBean;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.helper.PointsExchangeHelper;
import com.garnorio.market.manager.event.EventManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.community.CommunityPlateListRequest;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.network.protocol.discover.ActivityListRequest;
import com.garnorio.market.network.protocol.discover.GoodGameShareRequest;
import com.garnorio.market.network.request.user.points.PointsGoodListRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.utils.user.share.ShareOptions;
import com.garnorio.market.view.GameShareView;
import com.garnorio.market.widget.actionbar.ActionbarHomeSearchLayout;
import com.garnorio.market.widget.panel.DiscoverPanelLayout;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现主页
 */
public class DiscoverFragment extends RecyclerListFragment<DiscoverBean>
        implements PointGoodAdapter.OnGoodClickListener, EventManager.EventListener, ActionbarHomeSearchLayout.HomeSearchAction {

    private ActionbarHomeSearchLayout actionBar;

    @Override
    public String getPageName() {
        return "DiscoverFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        DiscoverAdapter adapter = new DiscoverAdapter();
        // On share, the title falls back to gfTitle when title is empty. A new ShareHelper
        // replaces any earlier one, so onActivityResult forwards results to the dialog shown last.
        adapter.setShareListener(new GameShareView.GameShareListener() {
            @Override
            public void onShare(EntityGameDetailBean detailBean) {
                String title = TextUtils.isEmpty(detailBean.title) ? detailBean.gfTitle : detailBean.title;
                shareHelper = new ShareHelper(getContext(), new ShareOptions.Builder().setShowReport(false).setShowCollect(false).build());
                shareHelper.setShareInfoNoLogin(detailBean.appId + "", title, detailBean.summary, detailBean.shareUrl, detailBean.icon);
                shareHelper.showShareDialog();
            }
        });
        // 积分商品点击回调
        adapter.setPointGoodListener(this);
        return adapter;
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setDividerHeight(0.0F);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        actionBar = (ActionbarHomeSearchLayout) view.findViewById(R.id.fragment_discover_action_bar);
        actionBar.setActionbarHomeSearchAction(this);
        actionBar.showTitleBar();
        actionBar.setTitle(R.string.tab_discover);
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // Every attach restarts the whole request chain from the home request.
        loadHomeData();
    }

    // 首页数据
    private void loadHomeData() {
        addRequest(new ActivityListRequest(mContext, 1, 2, new NetworkCallback() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // The home response data is taken as a GameListPageBean whose list holds the
                // activities.
                GameListPageBean pageBean = (GameListPageBean) ((ResponseData) obj).data;

                // The list is cleared and the adapter notified before rebuilding, so a repeated
                // load replaces the old sections instead of appending after them.
                dataList.clear();
                adapter.notifyDataSetChanged();
                // 添加热门活动
                List games = pageBean.list;
                // The activity section is added only when the response holds at least one
                // activity; an empty response skips it.
                if (games.size() > 0) {
                    DiscoverBean activityItem = new DiscoverBean();
                    activityItem.title = "热门活动";
                    activityItem.moreText = "查看全部活动";
                    activityItem.activityList.addAll(games);
                    dataList.add(activityItem);
                }

                // 添加网络状态
                DiscoverBean networkItem = new DiscoverBean();
                // A network-state section is added only when ServerConfigUtils reports a non-empty
                // state for this context.
                if (!TextUtils.isEmpty(ServerConfigUtils.getNetworkState(getContext()))) {
                    networkItem.showNetworkState = true;
                    dataList.add(networkItem);
                }
                // 刷新界面显示
                adapter.notifyDataSetChanged();
                // 请求社区板块
                loadCommunityPlates();
                // The loading view is hidden right after the community request is queued, without
                // waiting for the later sections.
                onHide();
            }

            // onFailure never calls loadCommunityPlates, so after a home failure the chain stops
            // here, hasLoaded stays false and the panel is not shown.
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // With nothing on screen, a fallback list is built: the network state if any, the
                // tool section and an empty placeholder. If earlier content is still shown, only
                // the failure view is shown.
                if (dataList.isEmpty()) {
                    // 添加网络状态
                    DiscoverBean networkItem = new DiscoverBean();
                    if (!TextUtils.isEmpty(ServerConfigUtils.getNetworkState(getContext()))) {
                        networkItem.showNetworkState = true;
                        dataList.add(networkItem);
                    }
                    // 添加工具
                    DiscoverBean toolItem = new DiscoverBean();
                    toolItem.title = "辅助工具";
                    toolItem.moreText = "查看全部工具";
                    toolItem.showTools = true;
                    dataList.add(toolItem);
                    // 添加占位
                    DiscoverBean emptyItem = new DiscoverBean();
                    dataList.add(emptyItem);

                    adapter.notifyDataSetChanged();
                    onHide();
                } else {
                    onLoadFail();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }));
    }

    // 板块
    private void loadCommunityPlates() {
        addRequest(new CommunityPlateListRequest(mContext, 8, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                List<EntityCommunityPlateItemBean> list = (List<EntityCommunityPlateItemBean>) ((ResponseData) o).data;
                DiscoverBean plateItem = new DiscoverBean();
                plateItem.title = "社区";
                plateItem.moreText = "查看全部版块";
                // Game plates are collected apart from the others so they can be woven in
                // afterwards.
                List<EntityCommunityPlateItemBean> data2 = new ArrayList<>();
                for (EntityCommunityPlateItemBean bean : list) {
                    if ("game".equals(bean.sectionType)) {
                        data2.add(bean);
                    } else {
                        plateItem.plateList.add(bean);
                    }
                }
                // Example: others [A, B, C] and games [G1, G2, G3] give positions 1, 3 and 5,
                // producing [A, G1, B, G2, C, G3]. With others [A] and games [G1, G2], positions
                // are 1 and min(3, 2) = 2, giving [A, G1, G2].
                for (int index = 0; index < data2.size(); index++) {
                    // 游戏版块穿插在其它版块之间，其它版块不足时追加到末尾
                    int position = Math.min(index * 2 + 1, plateItem.plateList.size());
                    plateItem.plateList.add(position, data2.get(index));
                }
                dataList.add(plateItem);
                // The last index is used because each section is appended to the end of dataList.
                adapter.notifyItemInserted(dataList.size() - 1);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The tool section is appended in onFinish, not onSuccess, so it comes after any
                // plate section, and the goods request is started from here.
                DiscoverBean toolItem = new DiscoverBean();
                toolItem.title = "辅助工具";
                toolItem.moreText = "查看全部工具";
                toolItem.showTools = true;
                dataList.add(toolItem);
                adapter.notifyItemInserted(dataList.size() - 1);
                loadExchangeGoods();
            }
        }));
    }

    // 积分商城
    private void loadExchangeGoods() {
        addRequest(new PointsGoodListRequest(mContext, null, 1, 4, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                GameListPageBean pageBean = (GameListPageBean) ((ResponseData) o).data;
                List list = pageBean.list;
                DiscoverBean goodItem = new DiscoverBean();
                goodItem.title = "兑换商城";
                goodItem.moreText = "查看全部商品";
                // No size check is made here, so a goods section is added even when the list is
                // empty.
                goodItem.goodsList.addAll(list);
                dataList.add(goodItem);
                adapter.notifyItemInserted(dataList.size() - 1);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Shared games are requested from onFinish rather than onSuccess.
                loadGoodGames();
            }
        }));
    }

    // 好游分享
    private void loadGoodGames() {
        addRequest(new GoodGameShareRequest(mContext, 1, 9, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                GameListPageBean pageBean = (GameListPageBean) ((ResponseData) o).data;
                List list = pageBean.list;
                // An empty list adds no shared-games section.
                if (list.size() > 0) {
                    int size = list.size();
                    // A count that is not a multiple of three is cut to 6 if above 6, or to 3 if
                    // above 3. So 8 becomes 6 and 5 becomes 3, while 1 or 2 stay as they are and
                    // 3, 6 or 9 are kept whole.
                    if (size % 3 != 0) {
                        if (size > 6) {
                            list = list.subList(0, 6);
                        } else if (size > 3) {
                            list = list.subList(0, 3);
                        }
                    }

                    DiscoverBean gameItem = new DiscoverBean();
                    gameItem.title = "好游分享";
                    gameItem.moreText = "查看全部好游";
                    gameItem.shareList.addAll(list);
                    dataList.add(gameItem);
                    adapter.notifyItemInserted(dataList.size() - 1);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A blank DiscoverBean ends the list. hasLoaded is set only here, at the end of
                // the chain, and visibility is rechecked so the panel can appear if the tab is
                // already on screen.
                DiscoverBean item = new DiscoverBean();
                dataList.add(item);
                adapter.notifyItemInserted(dataList.size() - 1);
                hasLoaded = true;
                onVisibleChanged(getUserVisibleHint());
            }
        }));
    }

    /**
     * Set by each share click and read by onActivityResult. It stays null until the first share,
     * which is why the forward is guarded.
     */
    private ShareHelper shareHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onGoodClick(EntityPointsGoodBean goodBean) {
        // When the exchange callback reaches onFinish, the whole page is reloaded through
        // reloadPage.
        PointsExchangeHelper.exchange(getContext(), goodBean, new NetworkCallback() {
            @Override
            public void onStart() {
                super.onStart();
                search(getResources().getString(R.string.dlg_loading));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                reloadPage();
            }
        });
    }

    // 所有数据请求结束后置为true
    private boolean hasLoaded;

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // The panel shows only when all three hold: the tab is reported visible, the request chain
        // has reached its end, and isPageVisible agrees. This is checked on each visibility change
        // and once when loading ends.
        if (visible && hasLoaded && isPageVisible()) {
            DiscoverPanelLayout.show(getActivity());
        }
    }

    @Override
    public void onSearchClick() {
        // Search and download clicks only record tracking events here.
        trackEvent("30_发现_搜索");
    }

    @Override
    public void onDownloadClick() {
        trackEvent("30_发现_下载");
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onQrcodeClick() {
    }
}
