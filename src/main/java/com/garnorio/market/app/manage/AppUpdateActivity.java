/*
 * Shows the installed apps that have updates, one expandable row per package, and keeps the list
 * in step with PackageInfoUtils. onActivityReady runs an AppUpdateListRequest. On success,
 * showAppUpdateList pulls the non-ignored updates from PackageInfoUtils and passes each to
 * onUpdated, which refreshes the row with the same package or inflates a new one. The activity is
 * a PackageInfoUtils listener from initData until onDestroy, so package events from elsewhere also
 * reach onUpdated, onRemoved and showAppUpdateList. Rows report ignore and package changes back
 * through the item action callbacks, and the static AppUpdateItemLayout.expandedItem holds the one
 * expanded row.
 */
package com.garnorio.market.app.manage;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseLoadingActivity;
import com.garnorio.market.bean.settings.AppUpdateIgnoreBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.update.AppUpdateListRequest;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.push.NotificationHelper;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserIgnoreUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.garnorio.market.widget.game.PackageInfoNoticeLayout;
import com.garnorio.market.widget.user.AppUpdateItemLayout;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 应用更新界面
 */
public class AppUpdateActivity extends BaseLoadingActivity implements PackageInfoUtils.PackageListener, AppUpdateItemLayout.AppUpdateItemLayoutAction {

    /** 更新通知状态显示的提示 */
    private PackageInfoNoticeLayout noticeLayout;

    /** 内容布局 */
    private ViewGroup appContentLayout;
    /** 全部的滚动View */
    private ScrollView scrollView;

    /** 全部更新 */
    private TextView appUpdateAllBtn;

    /** 是否需要刷新应用列表 */
    private boolean refreshPackageList = false;

    @Override
    protected void onPreLoading() {
        // Set true so the first request asks for a refresh; the notice confirm path in onResume
        // clears it before reloading.
        refreshPackageList = true;
        noticeLayout = (PackageInfoNoticeLayout) findViewById(R.id.activity_app_manage_notice);
        appContentLayout = (ViewGroup) findViewById(R.id.activity_app_update_content);
        appUpdateAllBtn = (TextView) findViewById(R.id.activity_app_update_content_btn);
        appUpdateAllBtn.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.activity_app_update_scrollview);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (noticeLayout != null) {
            // The listener runs only once the notice layout reports it was clicked: it rescans
            // packages with init, shows the loading state with onShow, then reloads the list.
            noticeLayout.runIfClicked(new PackageInfoNoticeLayout.NoticeConfirmListener() {
                @Override
                public void onConfirm() {
                    // Cleared before onActivityReady so this reload does not ask the request to refresh
                    // again, since the local rescan just ran.
                    refreshPackageList = false;
                    PackageInfoUtils.getInstance().init(activity);
                    onShow();
                    onActivityReady(activity);
                }
            });
        }
    }

    @Override
    protected void initData() {
        NotificationHelper.cancelNotification(activity, 15);
        // 设置actionbar的标题
        setTitle(R.string.text_user_app_update);
        // Registered here and removed in onDestroy, so PackageListener callbacks reach this screen
        // for its whole lifetime.
        PackageInfoUtils.getInstance().addListener(this);
    }

    @Override
    protected void onActivityReady(Context context) {
        super.onActivityReady(context);
        // 获取数据
        AppUpdateListRequest request = new AppUpdateListRequest(this.activity, new NetworkCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                showAppUpdateList();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // On failure the failure view is shown and no rows are added.
                onLoadFail();
            }
        });
        // True on the first load and false after the notice confirm path, where the local rescan
        // has already run.
        request.setNeedRefresh(refreshPackageList);
        request.execute();
    }

    /**
     * Reads the list PackageInfoUtils holds after the request succeeds. Each entry goes through
     * onUpdated, so rows already shown are refreshed rather than duplicated.
     */
    private void showAppUpdateList() {
        List<AppUpdateIgnoreBean> list = PackageInfoUtils.getInstance().getNotIgnoredUpdates();
        // The empty string is ignored, because onNoDataTextChanged always substitutes its own
        // empty-list message.
        if (list.isEmpty()) {
            onNoDataTextChanged("");
        } else {
            onHide();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                onUpdated(list.get(i));
            }

        }
    }

    @Override
    public void onActionbarReady() {
        super.onActionbarReady();
        // 添加菜单项
        ActionbarMenuTextView actionbarMenuTextView = (ActionbarMenuTextView) ViewUtils.inflate(activity, R.layout.layout_actionbar_menu_text);
        actionbarMenuTextView.setText(R.string.text_app_update_ignore_list);
        actionbarMenuTextView.setMenuItemId(R.id.action_menu_ignore);
        addMenuItems(new ActionbarMenuItem[]{actionbarMenuTextView});
    }

    @Override
    public void onMenuItemClick(int id) {
        super.onMenuItemClick(id);
        // The id is not checked: the ignore entry is the only menu item this screen adds, so any
        // menu click opens the ignored-updates screen.
        UserModuleUtils.startAppUpdateIgnoreActivity(activity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.activity_app_update_content_btn) {
            // Each child is cast to AppUpdateItemLayout, so the container must hold only the rows
            // onUpdated inflates; each row gets checkDownloadNotice with an empty string.
            for (int i = 0; i < appContentLayout.getChildCount(); i++) {
                AppUpdateItemLayout appUpdateItemLayout = (AppUpdateItemLayout) appContentLayout.getChildAt(i);
                appUpdateItemLayout.checkDownloadNotice("");
            }
        }
    }

    @Override
    public void onCancelClick(AppUpdateItemLayout appUpdateItemLayout, AppUpdateIgnoreBean installAppInfoBean) {
        // Collapses the row, drops it, and records the package as ignored in two places:
        // UserIgnoreUtils and the bean's own flag, which is then saved.
        appUpdateItemLayout.setExpanded(false);
        // 移除这个视图
        appContentLayout.removeView(appUpdateItemLayout);
        // 应用标记
        if (installAppInfoBean != null && installAppInfoBean.appInfo != null) {
            UserIgnoreUtils.addIgnoredApp(activity, installAppInfoBean.appInfo.pkg);
            // With ignore set, a later onUpdated for this bean will not add its row again.
            installAppInfoBean.appInfo.ignore = true;
            PackageInfoUtils.getInstance().saveIgnoreState();
        }
        // Removing the last row switches the screen to the no-data message.
        if (appContentLayout.getChildCount() == 0) {
            onNoDataTextChanged("");
        }
        // Listeners are told the data changed; if that leads back to a rebuild here, onUpdated
        // skips this package because its ignore flag is now set.
        PackageInfoUtils.getInstance().notifyLoaded();
    }

    @Override
    public void onNoDataTextChanged(CharSequence text) {
        // Every caller's text is replaced with the app-update empty message, which is why callers
        // pass an empty string.
        super.onNoDataTextChanged(getString(R.string.nodata_app_update));
    }

    @Override
    public void onAdded(AppUpdateIgnoreBean installAppInfoBean) {
        // Added packages go through onUpdated, so an existing row for the same package is
        // refreshed instead of duplicated.
        onUpdated(installAppInfoBean);
    }

    @Override
    public void onLoaded() {
        showAppUpdateList();
    }

    @Override
    public void onRemoved(AppUpdateIgnoreBean installAppInfoBean) {
        // Matches rows by package name and removes only the first match; rows or beans without
        // appInfo never match.
        int count = appContentLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            AppUpdateItemLayout appUpdateItemLayout = (AppUpdateItemLayout) appContentLayout.getChildAt(i);
            AppUpdateIgnoreBean originInstallAppInfoBean = appUpdateItemLayout.getInstallAppInfoBean();
            if (originInstallAppInfoBean != null && originInstallAppInfoBean.appInfo != null) {
                String originPkg = originInstallAppInfoBean.appInfo.pkg;
                if (installAppInfoBean != null && installAppInfoBean.appInfo != null) {
                    String pkg = installAppInfoBean.appInfo.pkg;
                    if (originPkg.equals(pkg)) {
                        // 相同的
                        // 移除这个视图
                        appContentLayout.removeView(appUpdateItemLayout);
                        break;
                    }
                }
            }
        }
        if (appContentLayout.getChildCount() == 0) {
            onNoDataTextChanged("");
        }
    }

    @Override
    public void onUpdated(AppUpdateIgnoreBean installAppInfoBean) {
        // 创建系统软件布局
        int count = appContentLayout.getChildCount();
        // Linear scan by package name: a match swaps in the new bean and returns, so onUpdated
        // never adds a second row for a package already shown.
        for (int i = 0; i < count; i++) {
            AppUpdateItemLayout appUpdateItemLayout = (AppUpdateItemLayout) appContentLayout.getChildAt(i);
            AppUpdateIgnoreBean originInstallAppInfoBean = appUpdateItemLayout.getInstallAppInfoBean();
            if (originInstallAppInfoBean != null && originInstallAppInfoBean.appInfo != null) {
                String originPkg = originInstallAppInfoBean.appInfo.pkg;
                if (installAppInfoBean != null && installAppInfoBean.appInfo != null) {
                    String pkg = installAppInfoBean.appInfo.pkg;
                    if (originPkg.equals(pkg)) {
                        // 相同的，刷新
                        appUpdateItemLayout.setInstallAppInfoBean(installAppInfoBean);
                        return;
                    }
                }
            }
        }
        // 未找到
        if (installAppInfoBean != null && installAppInfoBean.appInfo != null && !installAppInfoBean.appInfo.ignore) {
            // 不是忽略的
            AppUpdateItemLayout appUpdateItemLayout = (AppUpdateItemLayout) ViewUtils.inflate(activity, R.layout.activity_app_update_item);
            // A new row is added only for a bean that has appInfo and is not ignored; the row
            // reports its ignore and package-change actions back to this screen.
            appUpdateItemLayout.setInstallAppInfoBean(installAppInfoBean);
            appUpdateItemLayout.setAppUpdateItemLayoutAction(this);
            appContentLayout.addView(appUpdateItemLayout);
            onHide();
        }
    }

    @Override
    public void onPackageChanged(AppUpdateItemLayout appUpdateItemLayout, AppUpdateIgnoreBean
            installAppInfoBean) {
        // Collapses only when this row is the one held in the static expandedItem, unlike
        // onCancelClick, which always collapses.
        if (appUpdateItemLayout.equals(AppUpdateItemLayout.expandedItem)) {
            appUpdateItemLayout.setExpanded(false);
        }
        // 移除这个视图
        appContentLayout.removeView(appUpdateItemLayout);
        // 应用标记
        if (installAppInfoBean != null && installAppInfoBean.appInfo != null) {
            // Once appInfo is null, this bean no longer matches any row in onUpdated or
            // onRemoved.
            installAppInfoBean.appInfo = null;
            PackageInfoUtils.getInstance().saveIgnoreState();
        }
        if (appContentLayout.getChildCount() == 0) {
            onNoDataTextChanged("");
        }
        // As in onCancelClick, the removal is followed by notifyLoaded so listeners see the
        // changed list.
        PackageInfoUtils.getInstance().notifyLoaded();
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses the expanded row and clears the static reference; only a
        // back press with nothing expanded leaves the screen.
        if (AppUpdateItemLayout.expandedItem != null) {
            AppUpdateItemLayout.expandedItem.setExpanded(false);
            AppUpdateItemLayout.expandedItem = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLayoutSizeChange(int left, int top, int right, int bottom, int oldTop, int
            oldBottom) {
        // 移动到底部
        if (scrollView != null) {
            Rect temp = new Rect();
            scrollView.getGlobalVisibleRect(temp);
            // How much the layout shrank against its old bottom: top 0, bottom 800 and oldBottom
            // 1000 give 200.
            int cha = oldBottom - (bottom - top);
            // Scrolls only when the layout's bottom equals the scroll view's visible bottom and
            // the layout shrank; the content then moves up by that amount.
            if (bottom == temp.bottom && cha > 0) {
                // 说明可以滚动
                scrollView.scrollBy(0, cha);
            }
        }
    }

    public void onItemClick(AppUpdateIgnoreBean entity) {
        // A click is handled like an update for that package: the matching row is refreshed, or a
        // new one is added.
        onUpdated(entity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static expanded row so it does not keep pointing at a view of this destroyed
        // screen, and removes the listener added in initData.
        AppUpdateItemLayout.expandedItem = null;
        PackageInfoUtils.getInstance().removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_update;
    }

    public void onDataEmpty() {

    }

    @Override
    public int getLoadingMaskId() {
        // The loading mask covers this content layout only, not the whole screen.
        return R.id.activity_app_update_content_layout;
    }
}
