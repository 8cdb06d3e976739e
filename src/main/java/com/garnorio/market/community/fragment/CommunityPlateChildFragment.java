/*
 * Shows a list of community sections in one of two modes: the logged-in user's followed sections,
 * or the sub-sections of a chosen section. loadFollowSections fills the adapter from
 * PlateManager's cache or from MyFollowSectionListRequest, and also asks for recommended sections
 * into allSections. When the follow list is empty and those sections have arrived, updateListState
 * shows the empty header above them. loadSubSections fetches sub-sections; a call with
 * forceRefresh also keeps them in recommendSections, which a tap on the second title bar puts
 * back. Row taps drill into a category, return the row to the caller in pick mode, or open the
 * section page, and login and unfollow events reload or trim the follow list.
 */
package com.garnorio.market.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.community.CommunityPlateListAdapter;
import com.garnorio.market.community.PlateClickListener;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.helper.PlateManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.community.MyFollowSectionListRequest;
import com.garnorio.market.network.request.community.RecommendSectionListRequest;
import com.garnorio.market.network.request.community.SubSectionListRequest;
import com.garnorio.market.observer.community.PlateEventListener;
import com.garnorio.market.observer.community.PlateEventManager;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 社区版块子列表 包括关注的版块和子版块列表
 */
public class CommunityPlateChildFragment extends BaseRefreshFragment implements
        PlateEventListener.Listener, LoginStateManager.LoginListener, LogoutEventManager.LogoutListener {

    /**
     * 列表
     */
    private CustomRecyclerView recyclerView;
    /**
     * 适配器*
     */
    private CommunityPlateListAdapter adapter;

    /**
     * 推荐版块
     */
    private ArrayList<EntityCommunityPlateItemBean> recommendSections;

    /**
     * 所有版块
     */
    private ArrayList<EntityCommunityPlateItemBean> allSections = new ArrayList<>();

    /**
     * 空布局
     */
    private View emptyHeader;

    /**
     * 分类标题
     */
    private TextView titleView;

    /**
     * 第二个头 列表标题
     */
    private View secondLayout;

    /**
     * Working copy of the follow list; onSectionUnfollowed removes entries from it and redraws the
     * adapter from it, so it must be refilled every time the follow list is shown.
     */
    private List<EntityCommunityPlateItemBean> followedSections = new ArrayList<>();
    /**
     * sectionId and forceRefresh hold the arguments of the last loadSubSections call so that
     * onAttached can repeat it.
     */
    private String sectionId;
    /**
     * Read at click time to choose the row action, and also passed to adapter.setChoiceMode in
     * initView, so it has to be set before initView runs for both to agree.
     */
    private boolean pickMode;
    private boolean forceRefresh;
    /**
     * True after loadFollowSections and false after loadSubSections; it decides which branch
     * updateListState takes for an empty list and whether onUserLogin and onSectionUnfollowed
     * touch the list.
     */
    private boolean followMode;
    /**
     * Set only when the recommended-sections request succeeds; until then an empty follow list
     * gets no fallback content.
     */
    private boolean followListLoaded;

    /**
     * Adds this to three event managers; onDestroy removes it from the same three, so each add has
     * a matching remove.
     */
    @Override
    protected void registerListeners() {
        super.registerListeners();
        LoginStateManager.getInstance().addListener(this);
        LogoutEventManager.getInstance().addListener(this);
        PlateEventManager.getInstance().addListener(this);
    }

    @Override
    protected void initView(View view) {
        recyclerView = (CustomRecyclerView) view.findViewById(R.id.fragment_community_plate_child);
        titleView = (TextView) view.findViewById(R.id.fragment_community_plate_second_title);
        secondLayout = view.findViewById(R.id.fragment_community_plate_second_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // Starts empty, so tapping the second title before any loadSubSections call with
        // forceRefresh restores an empty list.
        recommendSections = new ArrayList<>();
        adapter = new CommunityPlateListAdapter();
        adapter.setDataList(new ArrayList<>());
        // The category check comes first, so category rows drill down even in pick mode; only
        // non-category rows are returned as a result or opened.
        adapter.setPlateListener(new PlateClickListener() {
            @Override
            public void onPlateClick(EntityCommunityPlateItemBean entityCommunityPlateItemBean) {

                // Drilling down passes forceRefresh false, which leaves recommendSections holding
                // the earlier list and makes onFinish show the second title bar as the way back.
                if ("category".equals(entityCommunityPlateItemBean.subjectType)) {
                    // 分类
                    // 显示标题
                    titleView.setText(entityCommunityPlateItemBean.sectionName);
                    // 加载数据
                    loadSubSections(entityCommunityPlateItemBean.sectionId, false);
                } else if (pickMode) {
                    // The returned name joins parent and child, e.g. parent "A" and section "B"
                    // give "A-B"; with no parent name it is just "B".
                    String name = entityCommunityPlateItemBean.sectionName;
                    if (!TextUtils.isEmpty(entityCommunityPlateItemBean.parentSectionName)) {
                        name = entityCommunityPlateItemBean.parentSectionName + "-" + entityCommunityPlateItemBean.sectionName;
                    }
                    // 直接返回所选版块
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_NAME_CIRCLE_ID", entityCommunityPlateItemBean.sectionId);
                    intent.putExtra("EXTRA_NAME_CIRCLE_NAME", name);
                    // The result is set before finish so the calling activity receives the chosen
                    // id and name.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    // 跳转到版块详情
                    StatisticsUtils.onEvent(entityCommunityPlateItemBean.clickId
                            + "_" + entityCommunityPlateItemBean.sectionName);
                    // The statistics event name is clickId and sectionName joined by "_".
                    CommunityModuleUtils.startCommunityPlateDetailActivity(getContext(), entityCommunityPlateItemBean, 0);
                }
            }
        });
        // 设置选择模式
        adapter.setChoiceMode(pickMode);

        recyclerView.setAdapter(adapter);
        // 空状态
        emptyHeader = LayoutInflater.from(getContext()).inflate(R.layout.layout_community_plate_child_empty_header, null);
        // Kept hidden until updateListState finds the follow list empty and shows the
        // recommendations below it.
        emptyHeader.setVisibility(View.GONE);

        recyclerView.addHeaderView(emptyHeader);

        recyclerView.setHasTopLine(false);

        // 恢复显示全部版块
        secondLayout.setOnClickListener(v -> {
            // 隐藏第二个标题
            secondLayout.setVisibility(View.GONE);
            // 切换列表数据
            adapter.clear();
            // Going back replaces the drilled-down list with recommendSections, the list saved by
            // the last loadSubSections call that had forceRefresh true.
            adapter.setShowAttention(false);
            // 刷新列表
            adapter.addDataList(recommendSections);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * 设置是否是选择模式
     */
    public void setPickMode(boolean pickMode) {
        // Call before the view is created; a later call changes what a tap does but not the
        // adapter's choice mode.
        this.pickMode = pickMode;
    }


    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // A reload repeats whichever load ran last, using the sectionId and forceRefresh saved by
        // loadSubSections; before a section is picked there is nothing to load (the hub picks one).
        if (followMode) {
            // Follow mode reloads through the cache check again, so a cached list is shown without
            // a new follow request.
            loadFollowSections(context);
        } else if (!TextUtils.isEmpty(sectionId)) {
            loadSubSections(sectionId, forceRefresh);
        }
    }

    /**
     * 摘要：刷新关注的版块列表
     */
    public void refreshFollowSections() {
        // Uses the fragment's activity as context; nothing happens while the user is logged out.
        loadFollowSections(activity);
    }

    /**
     * 加载关注列表 先判断有没有缓存 没有则新请求
     */
    private void loadFollowSections(Context context) {

        // Logged-out users get no request and the list, header and follow mode stay as they were.
        if (!UserSessionManager.getInstance().isLogin()) {
            return;
        }

        // 隐藏
        emptyHeader.setVisibility(View.GONE);
        // Set before any response arrives so every updateListState call from the requests below
        // takes the follow-list branch.
        followMode = true;

        // A cached follow list is shown without asking for it again; the recommended sections,
        // shown when it is empty, are still requested. If reading the cache throws, the network
        // path is used instead.
        if (PlateManager.getInstance().hasCache()) {
            try {
                List<EntityCommunityPlateItemBean> cacheList = PlateManager.getInstance().getCacheList();
                followedSections.clear();
                followedSections.addAll(cacheList);
                adapter.clear();
                adapter.setShowAttention(false);
                adapter.addDataList(cacheList);
                adapter.notifyDataSetChanged();
                // On a first show the recommendations may not have arrived yet, so an empty cached
                // list gets its fallback only later, from the onFinish in
                // requestRecommendSections.
                updateListState();
                secondLayout.setVisibility(View.GONE);
                requestRecommendSections(context);
            } catch (Exception e) {
                e.printStackTrace();
                // 读取缓存失败时重新请求
                requestSections(context);
            }
        } else {
            requestSections(context);
        }
    }

    /**
     * Sends the recommended-sections request (if still needed) and the follow-list request
     * together; either may finish first, and both end in updateListState. The follow list is asked
     * for as page 1 with Integer.MAX_VALUE as the page size so every followed section comes back
     * in one response.
     */
    private void requestSections(Context context) {
        requestRecommendSections(context);
        // 关注的板块
        addRequest(new MyFollowSectionListRequest(context, "v3.forum.myFollowSectionList", 1, Integer.MAX_VALUE, new NetworkCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                onLoadFail();
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The response payload is cast straight to the item list; it replaces
                // followedSections and the adapter contents.
                List<EntityCommunityPlateItemBean> dataList = (List<EntityCommunityPlateItemBean>) ((ResponseData) data).data;
                followedSections.clear();
                followedSections.addAll(dataList);
                adapter.clear();
                adapter.setShowAttention(false);
                adapter.addDataList(dataList);
                adapter.notifyDataSetChanged();
                // 缓存
                PlateManager.getInstance().setCache(dataList);
                updateListState();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (secondLayout != null) {
                    // Runs after success or failure, so the second title bar is hidden in follow
                    // mode either way.
                    secondLayout.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * Requests only while allSections is empty, so once loaded the recommendations are reused for
     * the rest of the fragment's life.
     */
    private void requestRecommendSections(Context context) {
        // 关注列表为空时展示的版块
        if (allSections.isEmpty()) {
            addRequest(new RecommendSectionListRequest(context, 0, new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    ResponseData responseData = (ResponseData) data;
                    allSections.clear();
                    allSections.addAll((List) responseData.data);
                    // On failure this stays false, so an empty follow list is left without the
                    // recommendation fallback.
                    followListLoaded = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Called after success and failure alike; if the follow list already arrived
                    // empty, this is the call that puts the recommendations in.
                    updateListState();
                }
            }));
        }
    }

    /**
     * 摘要：加载版块下的子版块列表
     */
    public void loadSubSections(String sectionId, boolean forceRefresh) {
        // Remembers the arguments for onAttached and leaves follow mode before the request, so
        // responses are judged by the sub-section rules in updateListState.
        emptyHeader.setVisibility(View.GONE);
        this.sectionId = sectionId;
        this.forceRefresh = forceRefresh;
        followMode = false;

        addRequest(new SubSectionListRequest(activity, sectionId, new NetworkCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Loads with forceRefresh (the top-level list) hide the second title bar;
                // drill-downs from a category tap show it so the user can go back.
                if (forceRefresh) {
                    secondLayout.setVisibility(View.GONE);
                } else {
                    secondLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ResponseData responseData = (ResponseData) data;

                // Only forced loads replace recommendSections, so a drill-down keeps the list the
                // back bar restores.
                if (forceRefresh) {
                    recommendSections.clear();
                    recommendSections.addAll((Collection) responseData.data);
                }
                adapter.clear();
                // 不占用排序
                adapter.setShowAttention(false);
                adapter.addDataList((List) responseData.data);
                adapter.notifyDataSetChanged();
                // An empty sub-section list falls to the no-data state in updateListState.
                updateListState();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A failed sub-section load shows the base class's failure state; the adapter
                // keeps its old rows.
                onLoadFail();
            }

        }));
    }

    // 更新空状态
    private void updateListState() {

        // Three outcomes: a non-empty list hides loading and the empty header; an empty list
        // outside follow mode shows the no-data state with text "~"; an empty follow list, once
        // recommendations are loaded, shows the empty header and fills the adapter with
        // allSections. Attention marks are turned on only when allSections has items. While an
        // empty follow list still waits for recommendations, nothing changes here.
        if (adapter.isEmpty()) {
            if (followMode) {
                // 关注列表为空
                if (followListLoaded) {
                    onHide();
                    emptyHeader.setVisibility(View.VISIBLE);
                    adapter.clear();
                    if (!allSections.isEmpty()) {
                        adapter.setShowAttention(true);
                    }
                    adapter.addDataList(allSections);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // 内容为空
                onNoDataTextChanged("~");
            }
        } else {
            onHide();
            emptyHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUserLogin(String userId) {
        // Reloads only when this fragment is already showing the follow list and the session
        // reports a login.
        if (UserSessionManager.getInstance().isLogin() && followMode) {
            refreshFollowSections();
        }
    }

    @Override
    public void onLoginSuccess() {

    }

    @Override
    public void onLogout() {
    }

    /**
     * @param sectionId 取消关注
     */
    @Override
    public void onSectionUnfollowed(String sectionId) {
        // Nothing changes for a logged-out user; sectionId must not be null, since equals is
        // called on it.
        if (UserSessionManager.getInstance().isLogin()) {
            boolean changed = false;
            for (EntityCommunityPlateItemBean entity : followedSections) {
                if (sectionId.equals(entity.sectionId)) {
                    entity.time = System.currentTimeMillis();
                    // Only the first matching entry is removed, and the loop breaks at once
                    // because the list's iterator must not be advanced after a removal.
                    followedSections.remove(entity);
                    changed = true;
                    break;
                }
            }

            // The list is redrawn only in follow mode; if the removal leaves it empty,
            // updateListState can switch to the recommendations.
            if (changed && followMode) {
                adapter.clear();
                adapter.setShowAttention(false);
                adapter.addDataList(followedSections);
                adapter.notifyDataSetChanged();
                updateListState();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters from the three managers that registerListeners added this to.
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);
        LogoutEventManager.getInstance().removeListener(this);
        PlateEventManager.getInstance().removeListener(this);
    }

    @Override
    public String getPageName() {
        return "CommunityPlateChildFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_plate_child;
    }

    @Override
    protected int getLoadingId() {
        return R.id.fragment_community_plate_child;
    }
}
