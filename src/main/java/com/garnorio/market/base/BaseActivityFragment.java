package com.garnorio.market.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Fragment that hosts child fragments like an activity: fragmentManager is the child fragment
 * manager, the children are added in initFragment() once the view exists, and one child "tab" at
 * a time is shown with showFragment(index) (-1 = none), reported through onTabChanged(old, false)
 * and onTabChanged(index, true) as in BaseActivity2.selectTab.
 */
public abstract class BaseActivityFragment extends BaseRefreshFragment {

    protected FragmentManager fragmentManager;

    private int currentTabIndex = -1;

    private boolean fragmentsAdded;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentManager = getChildFragmentManager();
        if (!fragmentsAdded) {
            fragmentsAdded = true;
            initFragment();
        }
    }

    /**
     * 添加子Fragment
     */
    protected void initFragment() {
    }

    /**
     * 显示指定位置的子页面，-1 表示都不显示
     */
    public void showFragment(int index) {
        if (currentTabIndex != index) {
            onTabChanged(currentTabIndex, false);
        }
        currentTabIndex = index;
        // Also reported for -1, so a page can react to "nothing shown".
        onTabChanged(index, true);
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /**
     * 子页面选中状态改变
     */
    protected void onTabChanged(int position, boolean selected) {
    }
}
