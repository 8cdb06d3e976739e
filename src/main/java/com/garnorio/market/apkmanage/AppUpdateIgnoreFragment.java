/*
 * Lists the apps whose updates the user has chosen to ignore and lets each one be un-ignored.
 * initData fills the rows once from PackageInfoUtils.getIgnoredUpdates and then registers for
 * package events. Added, updated and removed packages then change single rows in place instead of
 * reloading the list. An un-ignore click removes the package from the UserIgnoreUtils store,
 * clears the app's ignore flag, saves the state and removes the row.
 */
package com.garnorio.market.apkmanage;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.adapter.settings.UpdateIgnoreAdapter;
import com.garnorio.market.bean.settings.AppUpdateIgnoreBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.user.UserIgnoreUtils;
import com.yxxinglin.xzid5411.R;

/**
 * app管理模块 已忽略更新列表
 */
public class AppUpdateIgnoreFragment extends RecyclerListFragment<AppUpdateIgnoreBean> implements UpdateIgnoreAdapter.OnIgnoreClickListener, PackageInfoUtils.PackageListener {

    @Override
    protected BaseRecyclerAdapter<AppUpdateIgnoreBean> createAdapter() {
        // The adapter reports un-ignore clicks back to onIgnoreClick.
        return new UpdateIgnoreAdapter().setListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        recyclerView.setBackgroundResource(R.color.common_white);
        // The rows are filled before the listener is registered below; that listener is removed in
        // onDestroy.
        dataList.addAll(PackageInfoUtils.getInstance().getIgnoredUpdates());
        adapter.notifyDataSetChanged();
        refreshEmptyState();
        PackageInfoUtils.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PackageInfoUtils.getInstance().removeListener(this);
    }

    public void onItemClick(AppUpdateIgnoreBean appUpdateBean) {

    }

    /**
     * 取消屏蔽
     */
    @Override
    public void onIgnoreClick(int position, AppUpdateIgnoreBean ignoreBean) {
        // Entries without appInfo are skipped, because their package name is needed to drop
        // them from the ignore store.
        if (ignoreBean != null && ignoreBean.appInfo != null) {
            // 从屏蔽列表中删除
            UserIgnoreUtils.removeIgnore(mContext, ignoreBean.appInfo.pkg);
            // The flag is cleared on the app info before saveIgnoreState persists it.
            ignoreBean.appInfo.ignore = false;
            // The row is removed from dataList before notifyItemRemoved, so the adapter sees the
            // shorter list at the position it reported.
            dataList.remove(ignoreBean);
            // 保存列表和刷新
            PackageInfoUtils.getInstance().saveIgnoreState();
            PackageInfoUtils.getInstance().notifyLoaded();
            adapter.notifyItemRemoved(position);
            refreshEmptyState();
        }
    }

    @Override
    public void onAdded(AppUpdateIgnoreBean appBean) {
        // A newly installed package joins this list only when it is already on the ignore list.
        if (appBean != null && appBean.appInfo != null && appBean.appInfo.ignore) {
            // onUpdated refreshes the matching row, or appends a new one if no row matches.
            onUpdated(appBean);
        }
    }

    @Override
    public void onLoaded() {

    }

    @Override
    protected CharSequence getEmptyText() {
        return getString(R.string.nodata_app_ignore);
    }

    @Override
    public void onRemoved(AppUpdateIgnoreBean appBean) {
        if (appBean != null && appBean.appInfo != null) {
            // Rows are matched by package name. Only the first match is removed, and the loop
            // stops because later indices have shifted.
            for (int i = 0; i < dataList.size(); i++) {
                AppUpdateIgnoreBean updateBean = dataList.get(i);
                if (updateBean.appInfo.pkg.equals(appBean.appInfo.pkg)) {
                    dataList.remove(updateBean);
                    adapter.notifyItemRemoved(i);
                    refreshEmptyState();
                    break;
                }
            }
        }
    }

    @Override
    public void onUpdated(AppUpdateIgnoreBean appBean) {
        // A row with the same package name gets the new app info and is redrawn. If no row
        // matches, the bean is appended at the end, and onHide is called on both paths.
        for (int i = 0; i < dataList.size(); i++) {
            AppUpdateIgnoreBean updateBean = dataList.get(i);
            if (updateBean.appInfo.pkg.equals(appBean.appInfo.pkg)) {
                updateBean.appInfo = appBean.appInfo;
                updateBean.appInfo = appBean.appInfo;
                adapter.notifyItemChanged(i);
                onHide();
                return;
            }
        }
        dataList.add(appBean);
        adapter.notifyItemInserted(dataList.size() - 1);
        onHide();
    }

    @Override
    public String getPageName() {
        return "AppUpdateIgnoreFragment";
    }
}
