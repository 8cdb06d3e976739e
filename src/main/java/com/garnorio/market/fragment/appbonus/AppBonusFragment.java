/*
 * Shows a paged list of bonus tasks of one type, such as "main" or "append", below a header that
 * holds the rules, a usage-access tip and an empty-state view. On attach it requests the rule text
 * and the first page. Later pages come through the inherited loadNextIfNeeded and appendList, and
 * every loaded page is handed to AppTaskMonitor. AppTaskMonitor calls back into markBonusClaimable
 * and obtainBonus. These find the matching item in dataList by id, claim rewards over the network
 * and notify an optional OnBonusChangedListener.
 */
package com.garnorio.market.fragment.appbonus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.appbonus.AppBonusAdapter;
import com.garnorio.market.app.appbonus.AppTaskMonitor;
import com.garnorio.market.bean.game.bonus.GameBonusBean;
import com.garnorio.market.bean.game.bonus.GameBonusRuleBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.bonus.BonusListRequest;
import com.garnorio.market.network.request.bonus.BonusObtainRequest;
import com.garnorio.market.network.request.bonus.BonusRuleRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 赚钱的fragment
 */
public class AppBonusFragment extends RecyclerListFragment<GameBonusBean> implements AppTaskMonitor.AppTaskListener {

    /**
     * 任务 类型
     */
    private String taskType = "main";

    /**
     * Stores the type under task_type. onCreate reads it back through getArguments(), so the
     * fragment is meant to be built with this factory.
     */
    public static AppBonusFragment newInstance(String type) {
        AppBonusFragment fragment = new AppBonusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("task_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so task events reach the fragment for its
        // whole life.
        AppTaskMonitor.getInstance().addListener(this);
        taskType = getArguments().getString("task_type");
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recycleView) {
        super.onRecyclerViewReady(recycleView);
        // The header is kept in a field because the access tip, the rule request and the list
        // callbacks all look up views inside it later.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_app_bonus_header, null);

        ImageView noDateIcon = (ImageView) headerView.findViewById(R.id.layout_no_data_icon);
        TextView noDataText = (TextView) headerView.findViewById(R.id.layout_no_data_content);

        // Both branches set the same icon; only the empty-state text depends on the task type.
        if ("main".equals(taskType)) {
            noDateIcon.setImageResource(R.drawable.lion_icon_app_bonus_main_no_data);
            noDataText.setText("小编正在准备下载任务\n过会儿再来看看~");
        } else {
            noDateIcon.setImageResource(R.drawable.lion_icon_app_bonus_main_no_data);
            noDataText.setText("体验带有追加标识的应用\n可开启额外的追加任务哦~");
        }

        // Runs through postDelayed after 200 ms here, while setAccessGranted calls the same method
        // without delay.
        updateAccessTip(true);
        // 添加头部引导
        recycleView.addHeaderView(headerView);
    }

    public AppBonusAdapter createListAdapter() {
        AppBonusAdapter appBonusAdapter = new AppBonusAdapter(taskType);
        //设置统计
        appBonusAdapter.setStatEvents("30_网游_人气排行_列表", "30_网游_人气排行_列表_下载");
        return appBonusAdapter;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return createListAdapter();
    }

    /**
     * 初次加载app追加列表是否加载过
     */
    private boolean listLoaded;
    /**
     * 是否需要继续加载
     */
    private boolean pendingLoad;

    /**
     * 收到页面激活通知
     *
     * @param visible
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (UserSessionManager.getInstance().isLogin()) {
            // A reload happens only for a logged-in user on the append type after a first
            // successful load. It also needs pendingLoad, which obtainBonus sets when it cannot
            // find a bonus in dataList.
            if (visible && "append".equals(taskType) && listLoaded && pendingLoad) {
                loadBonusList();
                pendingLoad = false;
            }
        }
    }

    private boolean accessGranted;

    /**
     * Stores the usage-access result and refreshes the header tip at once.
     */
    public void setAccessGranted(boolean accessGranted) {
        this.accessGranted = accessGranted;
        updateAccessTip(false);
    }

    private void updateAccessTip(boolean delay) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // 设置授权提示
                if (headerView != null) {
                    // Without access the tip is shown, and clicking it opens the usage access
                    // settings; with access the tip is hidden. If the header is still null,
                    // nothing happens.
                    if (!accessGranted) {
                        headerView.findViewById(R.id.setting_access_tip).setVisibility(View.VISIBLE);
                        headerView.findViewById(R.id.setting_access_tip).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppTaskMonitor.openUsageAccessSettings(AppBonusFragment.this.getContext());
                            }
                        });
                    } else {
                        headerView.findViewById(R.id.setting_access_tip).setVisibility(View.GONE);
                    }
                }
            }
        };

        if (delay) {
            postDelayed(run, 200L);
        } else {
            run.run();
        }
    }

    private void loadBonusList() {
        // Always requests page 1 with size 10 and replaces dataList entirely, so this is a full
        // reload rather than an append.
        addRequest(new BonusListRequest(getContext(), taskType, 1, 10, new NetworkCallback() {
            @Override
            public void onSuccess(Object obj) {
                List<GameBonusBean> tasks = (List<GameBonusBean>) ((ResponseData) obj).data;
                int size = tasks.size();
                dataList.clear();
                dataList.addAll(tasks);
                adapter.notifyDataSetChanged();
                // Only a full page of 10 attaches the scroll listener for further pages, and page
                // becomes 2 so loadNextIfNeeded continues after this one. Example: 7 returned
                // items means no further paging.
                attachScrollListener(10 == size);
                listLoaded = true;
                pendingLoad = false;
                AppTaskMonitor.getInstance().addTasks(tasks);
                page = 2;
            }

            @Override
            public void onFailure(int errorCode, String failMsg) {
                ToastUtils.showToast(getContext(), failMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onHide();
                // Runs after both success and failure. An empty list shows the no-data view on a
                // white background with no dividers; otherwise the list gets the basic background
                // and 0.5 dividers.
                if (dataList.isEmpty()) {
                    headerView.findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
                    recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
                    recyclerView.setDividerHeight(0);
                } else {
                    headerView.findViewById(R.id.layout_no_data).setVisibility(View.GONE);
                    recyclerView.setBackgroundColor(getResources().getColor(R.color.common_basic_bg));
                    recyclerView.setDividerHeight(0.5f);
                }
            }
        }));
    }

    /**
     * 是否已加载活动规则
     */
    private boolean ruleLoaded;

    /**
     * Starts the rule request and the first page load together; neither waits for the other.
     */
    @Override
    protected void onAttached(Context context) {
        // 加载规则
        addRequest(new BonusRuleRequest(context, taskType, new
                NetworkCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        super.onSuccess(obj);
                        GameBonusRuleBean rule = (GameBonusRuleBean) ((ResponseData) obj).data;
                        // The rule text replaces the header text, and the tip view is hidden when
                        // the tip is empty.
                        if (rule != null) {
                            ((TextView) headerView.findViewById(R.id.rule_tv)).setText(rule.getRule());
                            TextView tipTxt = (TextView) headerView.findViewById(R.id.tip_tv);
                            if (TextUtils.isEmpty(rule.getTip())) {
                                tipTxt.setVisibility(View.GONE);
                            } else {
                                tipTxt.setText(rule.getTip());
                                tipTxt.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Set in onFinish, so it becomes true after a failed rule request as well.
                        ruleLoaded = true;
                    }
                }));

        loadBonusList();
    }

    /**
     * 将bonus的状态置为成功
     *
     * @param bonus
     */
    @Override
    public void markBonusClaimable(GameBonusBean bonus) {
        // Only the first item with a matching id is changed.
        for (GameBonusBean item : dataList) {
            if (item.id == bonus.id) {
                item.status = "success";
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 领取奖励
     */
    @Override
    public void obtainBonus(final GameBonusBean bonus) {
        // The incoming bonus is matched by id against dataList, so the status change lands on the
        // displayed object rather than the caller's one.
        GameBonusBean tmpBonus = null;
        for (GameBonusBean item : dataList) {
            if (item.id == bonus.id) {
                tmpBonus = item;
                break;
            }
        }

        if (tmpBonus != null) {

            // The claim is sent with bonus.bonusId and runs through execute() directly rather than
            // through addRequest.
            final GameBonusBean target = tmpBonus;

            // 直接领取奖励
            new BonusObtainRequest(getContext(), bonus.bonusId, new NetworkCallback() {
                @Override
                public void onSuccess(Object obj) {
                    super.onSuccess(obj);
                    ResponseData response = (ResponseData) obj;
                    target.status = "awarded";
                    adapter.notifyDataSetChanged();
                    // bonusListener is optional, and ValidityUtils.isValid guards the call.
                    if (ValidityUtils.isValid(bonusListener)) {
                        bonusListener.onBonusChanged();
                    }
                    // The success payload's data is shown as a String toast.
                    ToastUtils.showToast(getContext(), (String) response.data);
                    AppTaskMonitor.logTask("onObtainBonus", "领取奖励成功" + bonus.name + "; 任务ID: " +
                            bonus.taskId);
                }

                @Override
                public void onFailure(int failType, String errorMsg) {
                    super.onFailure(failType, errorMsg);
                    ToastUtils.showToast(getContext(), errorMsg);
                    // Besides the toast, failure type 6069 also marks the item awarded and
                    // notifies the listener, just as success does.
                    if (failType == 6069) {
                        // 直接更新为已领取状态
                        target.status = "awarded";
                        adapter.notifyDataSetChanged();
                        if (ValidityUtils.isValid(bonusListener)) {
                            bonusListener.onBonusChanged();
                        }
                    }
                }

            }).execute();
            // This is logged right after execute() returns, so the entry can appear before the
            // success log.
            AppTaskMonitor.logTask("onObtainBonus", "开始领取奖励" + bonus.name + "; 任务ID: " + bonus.taskId);
        } else {
            // 触发重新加载本地列表
            pendingLoad = true;
        }
    }

    /**
     * 奖励变化的监听
     */
    private OnBonusChangedListener bonusListener;

    private View headerView;

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        // Uses the inherited page counter and loadCallback; loadBonusList set page to 2 after the
        // first page.
        addRequest(new BonusListRequest(mContext, taskType, page, 10, loadCallback));
    }

    @Override
    protected void appendList(List<GameBonusBean> list) {
        super.appendList(list);
        // Appended pages also go to AppTaskMonitor, matching what loadBonusList does for page 1.
        AppTaskMonitor.getInstance().addTasks(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    public void setBonusListener(OnBonusChangedListener bonusListener) {
        this.bonusListener = bonusListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppTaskMonitor.getInstance().removeListener(this);
    }

    @Override
    public String getPageName() {
        return "AppBonusFragment";
    }


    /**
     * Implemented by the owner to learn when a bonus becomes awarded, whether by a successful
     * claim or by failure type 6069.
     */
    public interface OnBonusChangedListener {
        public void onBonusChanged();
    }
}
