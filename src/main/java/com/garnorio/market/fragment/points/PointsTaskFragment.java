/*
 * Shows the points task page: a header with point or app data, sign-in score and the new-user
 * task, above a list of tasks. Each load starts two requests, the header request from
 * loadPointTasks and the task list request. The loading view changes only when both have finished,
 * and it shows failure if either one set loadFailure. Which header request runs depends on whether
 * a user is logged in. From initData until onDestroy the fragment listens to login, user info and
 * sign notifiers: it refreshes on login and switches the header to logged-out data on logout.
 */
package com.garnorio.market.fragment.points;

import android.content.Context;
import android.view.View;

import com.garnorio.common.ViewUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.find.PointTaskAdapter;
import com.garnorio.market.bean.GameListPageBean;
import com.garnorio.market.bean.find.NewUserTaskBean;
import com.garnorio.market.bean.point.PointTaskBean;
import com.garnorio.market.bean.user.SignResultBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.TagAppListRequest;
import com.garnorio.market.network.protocols.task.PointTaskLoadRequest;
import com.garnorio.market.network.protocols.user.points.NewUserTaskRequest;
import com.garnorio.market.observer.user.SignNotifier;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.UserInfoNotifier;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.point.PointTaskHeaderLayout;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币任务界面
 */
public class PointsTaskFragment extends RecyclerListFragment<NewUserTaskBean>
        implements
        SignNotifier.PointTaskListener,
        UserInfoNotifier.UserInfoListener,
        LoginStateManager.LoginListener {

    /**
     * 头部
     */
    private PointTaskHeaderLayout pointTaskHeader;

    /**
     * 是否请求完福利
     */
    private boolean requestWelfareFinish = false;
    /**
     * 是否请求完任务
     */
    private boolean requestTaskFinish = false;
    /**
     * 请求时是否失败了
     */
    private boolean loadFailure = false;
    /**
     * 是否需要在回调界面的时候刷新
     */
    private boolean flagNeedReset = false;
    /**
     * 回到界面时是否已经刷新过
     */
    private boolean flagCannotReset = false;

    @Override
    public int getTitleResId() {
        return R.string.text_find_money;
    }

    @Override
    public List<ActionbarMenuItem> getMenuItems(Context context) {
        // The actionbar has a single refresh icon item.
        ActionbarMenuImageView view = (ActionbarMenuImageView) ViewUtils.inflate(context, R.layout.layout_actionbar_menu_icon);
        view.setImageResource(R.drawable.lion_icon_actionbar_refresh);
        view.setMenuItemId(R.id.action_menu_register);
        List<ActionbarMenuItem> datas = new ArrayList<>();
        datas.add(view);
        return datas;
    }

    @Override
    public String getPageName() {
        return "PointsTaskFragment";
    }

    @Override
    public void onTabSelected(int position) {
        super.onTabSelected(position);
        // Every tab selection reloads the page.
        onRefresh();
    }

    @Override
    protected BaseRecyclerAdapter<NewUserTaskBean> createAdapter() {
        return new PointTaskAdapter();
    }

    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        pointTaskHeader = (PointTaskHeaderLayout) ViewUtils.inflate(mContext, R.layout.activity_list_header_point_task);
        recyclerView.addHeaderView(pointTaskHeader);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView.setDividerHeight(0f);
    }

    @Override
    protected void initData() {
        // Each of these listeners is removed again in onDestroy.
        LoginStateManager.getInstance().addListener(this);
        UserInfoNotifier.getInstance().addListener(this);
        SignNotifier.getInstance().addListener(this);
    }

    @Override
    public void onRefresh() {
        // All three flags are cleared before reloading. This makes showLoadResult wait for both
        // new requests, and a failure from an earlier load is not carried over.
        requestWelfareFinish = false;
        requestTaskFinish = false;
        loadFailure = false;
        super.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes once after a logout. onLogout sets flagNeedReset and clears flagCannotReset;
        // the first resume then sets flagCannotReset, so later resumes skip the refresh until the
        // next logout.
        if (flagNeedReset && !flagCannotReset) {
            flagCannotReset = true;
            onRefresh();
        }
    }

    @Override
    public void onLoginSuccess() {
        // 登录成功
        onRefresh();
    }

    @Override
    public void onLogout() {
        // 退出登录
        flagNeedReset = true;
        flagCannotReset = false;
        // Only the header reloads here, now through the logged-out branch; the task list keeps its
        // rows.
        loadPointTasks();
    }

    @Override
    public void onSignStatusChanged(boolean executeResult, SignResultBean signResultBean) {
        // The score is added only for a successful sign-in with a result, and only once the header
        // exists.
        if (executeResult) {
            if (signResultBean != null && pointTaskHeader != null) {
                pointTaskHeader.addScore(signResultBean.score);
            }
        }
    }

    /**
     * 显示页面是啥状态
     */
    private void showLoadResult() {
        // Nothing happens until both flags are set. One failure from either request then shows the
        // failure view instead of hiding the loader.
        if (requestTaskFinish && requestWelfareFinish) {
            // Gets here only after both requests have finished.
            if (loadFailure) {
                // 失败
                onLoadFail();
            } else {
                onHide();
            }
        }
    }

    private void loadPointTasks() {
        // Logged-in users get their point task data; others get a header built from an app list.
        if (UserSessionManager.getInstance().isLogin()) {
            addRequest(new PointTaskLoadRequest(mContext, new NetworkCallback() {

                @Override
                public void onSuccess(Object obj) {
                    ResponseData taskDataResponseData = (ResponseData) obj;
                    pointTaskHeader.setData((PointTaskBean) taskDataResponseData.data);
                }

                @Override
                public void onFailure(int code, String msg) {
                    loadFailure = true;
                }


                @Override
                public void onFinish() {
                    super.onFinish();
                    // Marks the header side done whatever the result, then checks whether the task
                    // side is done too.
                    requestWelfareFinish = true;
                    showLoadResult();
                }
            }));
        } else {
            // Asks for page 1 with 20 apps. The apps are wrapped in a PointTaskBean with no
            // welfare, so the header gets the same data type in both branches.
            addRequest(new TagAppListRequest(mContext, "v3-earn-points", 1, 20, new NetworkCallback() {
                @Override
                public void onSuccess(Object obj) {
                    ResponseData taskDataResponseData = (ResponseData) obj;
                    PointTaskBean pointTaskBean = new PointTaskBean();
                    pointTaskBean.apps.addAll(((GameListPageBean) taskDataResponseData.data).list);
                    pointTaskBean.welfare = null;
                    pointTaskHeader.setData(pointTaskBean);
                }

                @Override
                public void onFailure(int code, String msg) {
                    loadFailure = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    requestWelfareFinish = true;
                    showLoadResult();
                }
            }));
        }
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);

        // The header request starts before the task list request; the two can finish in either
        // order.
        loadPointTasks();

        // 创建请求
        NewUserTaskRequest viewHolderEntityRequest = new NewUserTaskRequest(mContext,
                new NetworkCallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        ResponseData listData = (ResponseData) obj;
                        // Cleared first, so each load adds the welfare item only once.
                        dataList.clear();
                        for (NewUserTaskBean task : (List<NewUserTaskBean>) listData.data) {
                            // A new-user task goes to the header instead of the list.
                            if (NewUserTaskBean.isNewUserTask(task)) {
                                pointTaskHeader.setNewUserData(task);
                            } else {
                                dataList.add(task);
                            }
                        }
                        addWelfareItem();

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // 失败
                        if (dataList.isEmpty()) {
                            // A failure counts only when no rows are shown, so a failed refresh
                            // over existing rows still hides the loader.
                            loadFailure = true;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Marks the task side done, then checks whether the header side is done
                        // too.
                        requestTaskFinish = true;
                        showLoadResult();
                    }
                });
        addRequest(viewHolderEntityRequest);
    }

    private void addWelfareItem() {
        NewUserTaskBean bean = new NewUserTaskBean();
        bean.title = getString(R.string.text_point_task_welfare);
        bean.type = "welfare";
        // Index 0 puts the welfare entry above all tasks.
        dataList.add(0, bean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStateManager.getInstance().removeListener(this);
        UserInfoNotifier.getInstance().removeListener(this);
        SignNotifier.getInstance().removeListener(this);
    }

    @Override
    public void onUserInfoChanged() {

    }
}
