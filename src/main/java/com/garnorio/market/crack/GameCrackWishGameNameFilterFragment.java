/*
 * Keeps an in-memory list of installed apps whose labels are not empty, and filters it by the text
 * typed in the wish form's name field. The first list is read on a background thread and merged on
 * the UI thread. After that, package add and remove events keep allGames and gameMap in step, with
 * gameMap keyed by package name. filterGames fills the shown rows with apps whose label contains
 * the typed text, then shows or hides the parent container. wishListener must be set before the
 * adapter is created, because that is when it is handed on.
 */
package com.garnorio.market.crack;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.common.LogUtils;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.crack.wish.filter.GameNameFilterAdapter;
import com.garnorio.market.bean.game.AppInfoBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.countdown.PackageChangeManager;
import com.garnorio.market.utils.PackageInfoUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description:游戏破解许愿游戏名称过滤
 */
public class GameCrackWishGameNameFilterFragment extends RecyclerListFragment<AppInfoBean>
        implements PackageChangeManager.PackageChangeListener {

    @Override
    protected int getLoadingId() {
        return 0;
    }

    /**
     * This value is copied into the adapter in createAdapter; a later assignment does not reach
     * the adapter.
     */
    public GameNameFilterAdapter.OnGameSelectListener wishListener;

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        //安装列表
        gameAdapter = new GameNameFilterAdapter();
        gameAdapter.listener = wishListener;
        return gameAdapter;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and removed in onDestroy.
        PackageChangeManager.getInstance().addListener(this);
        allGames = new ArrayList<>();
        gameMap = new HashMap<>();
        // Reading the package list runs off the UI thread. The results are added on the UI thread,
        // so allGames and gameMap are only changed there.
        new Thread() {
            @Override
            public void run() {
                final List<AppInfoBean> packages = PackageInfoUtils.getInstance().getAppInfoList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (AppInfoBean gamePackage : packages) {
                            // Apps with an empty label are skipped, so they never appear in
                            // results.
                            if (!TextUtils.isEmpty(gamePackage.appName)) {
                                gameMap.put(gamePackage.packageName, gamePackage);
                                allGames.add(gamePackage);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Empty text clears the rows and hides the container. Otherwise the match is a case-sensitive
     * substring test: "Craft" matches "Minecraft" but not "minecraft".
     */
    public void filterGames(String filter) {
        dataList.clear();
        if (TextUtils.isEmpty(filter)) {
            gameAdapter.notifyDataSetChanged();
            ((View) contentView.getParent()).setVisibility(View.INVISIBLE);
            return;
        }
        gameAdapter.filterText = filter;
        for (AppInfoBean app : allGames) {
            if (app.appName.toString().contains(filter)) {
                dataList.add(app);
            }
        }
        gameAdapter.notifyDataSetChanged();
        LogUtils.log(dataList.toString());
        // The container is hidden when nothing matches, so an empty list never shows under the
        // name field.
        if (dataList.isEmpty()) {
            ((View) contentView.getParent()).setVisibility(View.INVISIBLE);
        } else {
            ((View) contentView.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds an entry from the system package manager. It is added only if the package name is not
     * in gameMap yet, which keeps one entry per package.
     */
    @Override
    public void onPackageAdded(String packageName) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
            ApplicationInfo info = packageInfo.applicationInfo;
            AppInfoBean gamePackage = new AppInfoBean();
            gamePackage.appName = info.loadLabel(activity.getPackageManager());
            gamePackage.packageName = packageName;
            gamePackage.versionName = packageInfo.versionName;
            if (!gameMap.containsKey(packageName)) {
                gameMap.put(packageName, gamePackage);
                allGames.add(gamePackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {
        try {
            // gameMap.remove returns the entry, or null if the package was unknown; in that case
            // the list removal does nothing.
            allGames.remove(gameMap.remove(packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PackageChangeManager.getInstance().removeListener(this);
    }

    private GameNameFilterAdapter gameAdapter;

    private List<AppInfoBean> allGames;
    private HashMap<String, AppInfoBean> gameMap;

    /**
     * Clears the rows but does not hide the container; the wish form hides its frame itself after
     * a pick.
     */
    public void clearFilter() {
        dataList.clear();
        gameAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_crack_wish_game_name_filter;
    }

    @Override
    public String getPageName() {
        return "GameCrackWishGameNameFilterFragment";
    }
}
