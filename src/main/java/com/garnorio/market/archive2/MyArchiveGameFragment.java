/*
 * Builds the "my archives" list from one server request and splits it by which games are installed
 * on the device. The fetched archives are kept in otherArchives, and matches against installed
 * packages are collected in installedArchives. refreshList rebuilds the adapter's dataList from
 * both lists, with header rows before each section. Package install and remove events update
 * installedArchives and rebuild the list without another request.
 */
package com.garnorio.market.archive2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ThreadUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.archive.ArchiveAdapter;
import com.garnorio.market.bean.archive.ArchiveBean;
import com.garnorio.market.bean.settings.AppUpdateIgnoreBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.archive.ArchiveGameListRequest;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

public class MyArchiveGameFragment extends RecyclerListFragment<ArchiveBean> implements PackageChangeManager.PackageChangeListener {

    // 当前安装的游戏
    private List<ArchiveBean> installedArchives = new ArrayList<>();
    // 全部存档游戏
    private List<ArchiveBean> otherArchives = new ArrayList<>();

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new ArchiveAdapter();
    }


    @Override
    protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        recyclerView.setDividerHeight(0);
    }

    @Override
    protected void initData() {
        super.initData();
        PackageChangeManager.getInstance().addListener(this);
    }


    @Override
    protected void onAttached(Context context) {
        // The arguments 1 and 100 are passed to the request as they are.
        addRequest(new ArchiveGameListRequest(activity, 1, 100, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The installed app list is read once per response, and each archive is matched
                // against it by package name, ignoring case.
                List<AppUpdateIgnoreBean> appList = PackageInfoUtils.getInstance().getInstalledApps();
                ResponseData responseData = (ResponseData) o;
                // Both lists are cleared before refilling, so a reload replaces the old data
                // rather than adding to it.
                MyArchiveGameFragment.this.otherArchives.clear();
                MyArchiveGameFragment.this.installedArchives.clear();
                MyArchiveGameFragment.this.otherArchives.addAll((List<ArchiveBean>) responseData.data);
                if (!((List) responseData.data).isEmpty()) {
                    // 收集当前已安装的游戏
                    for (ArchiveBean archiveBean : (List<ArchiveBean>) responseData.data) {
                        for (AppUpdateIgnoreBean app : appList) {
                            if (app.packageInfo.packageName.equalsIgnoreCase(archiveBean.packageName)) {
                                installedArchives.add(archiveBean);
                                // break stops at the first matching app, so each archive is added
                                // to installedArchives at most once.
                                break;
                            }
                        }
                    }
                }
                // 转为实际数据
                MyArchiveGameFragment.this.refreshList();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                MyArchiveGameFragment.this.onLoadFail();
            }
        }));
    }

    /**
     * Rebuilds dataList from scratch. Example: server returns A, B, C with A installed, giving
     * header, A, header, A, B, C. With nothing installed it is just A, B, C with no headers.
     */
    private void refreshList() {
        dataList.clear();
        if (!installedArchives.isEmpty()) {
            // 标题
            ArchiveBean installTitle = new ArchiveBean();
            installTitle.title = getString(R.string.text_install_game);
            // viewType 1 marks these beans as header rows; they carry only a title.
            installTitle.viewType = 1;
            dataList.add(installTitle);
            // 数据
            dataList.addAll(installedArchives);
            // 标题
            ArchiveBean otherTitle = new ArchiveBean();
            otherTitle.title = getString(R.string.text_other_game_archive);
            otherTitle.viewType = 1;
            dataList.add(otherTitle);
        }
        // 其他数据
        dataList.addAll(otherArchives);
        // 刷新
        adapter.notifyDataSetChanged();
        // 状态刷新
        refreshEmptyState();
        // 存档提示
        if (!dataList.isEmpty()) {
            // The footer notice is set only when there is at least one row; an empty list leaves
            // the footer as it was.
            footerView.setTextLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 60)));
            footerView.setVisibleWithTextClickable(true, getString(R.string.text_my_archive_notice), false);
            footerView.setTextColor(getResources().getColor(R.color.common_text_gray));
            footerView.setTextSize(13);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PackageChangeManager.getInstance().removeListener(this);
    }

    @Override
    public String getPageName() {
        return "MyArchiveGameFragment";
    }

    @Override
    public void onPackageAdded(final String packageName) {
        // The check runs after a one-second delay on the fragment's handler instead of straight
        // away.
        ThreadUtils.postDelayed(handler,
                new Runnable() {
                    @Override
                    public void run() {
                        // 刚安装的游戏
                        AppUpdateIgnoreBean bean = PackageInfoUtils.getInstance().getAppUpdateBean(packageName);
                        // Invalid package info is ignored and does not rebuild the list.
                        if (bean.valid) {
                            // Only a package that is also among the fetched archives moves into
                            // the installed section.
                            ArchiveBean myFind = null;
                            for (ArchiveBean archiveBean : otherArchives) {
                                if (bean.packageInfo.packageName.equalsIgnoreCase(archiveBean.packageName)) {
                                    myFind = archiveBean;
                                    break;
                                }
                            }
                            if (myFind != null) {
                                // 是否已经在当前安装列表里
                                for (ArchiveBean archiveBean : installedArchives) {
                                    if (bean.packageInfo.packageName.equalsIgnoreCase(archiveBean.packageName)) {
                                        // Any earlier entry for the same package is removed first,
                                        // so re-adding it does not create a duplicate.
                                        installedArchives.remove(archiveBean);
                                        break;
                                    }
                                }
                                // 放置到第一位
                                installedArchives.add(0, myFind);
                            }
                            // 刷新
                            MyArchiveGameFragment.this.refreshList();
                        }
                    }
                }, 1000);

    }

    @Override
    public void onPackageRemoved(String packageName) {
        boolean m = false;
        // 移除当前游戏
        for (ArchiveBean archiveBean : installedArchives) {
            // Matches by package name ignoring case, removes only the first match and then breaks
            // out of the loop.
            if (archiveBean.packageName.equalsIgnoreCase(packageName)) {
                m = true;
                installedArchives.remove(archiveBean);
                break;
            }
        }
        // The list is rebuilt only when an installed entry was removed; otherArchives keeps the
        // archive either way.
        if (m) {
            // 刷新
            MyArchiveGameFragment.this.refreshList();
        }
    }

}
