/*
 * Builds a ViewPager screen on top of the loading base. fragmentList is created in bindActivity,
 * before super.onCreate, and filled by initFragments during onPreLoading. onPreLoading then gives
 * the list to a TitleFragmentPagerAdapter on the layout_viewpager view. Page selections from the
 * pager and from setCurrentPage both end in selectTab, which keeps currentTab in step with the
 * visible page. A double tap on the title scrolls the fragment at currentTab to the top.
 */
package com.garnorio.market.app.base;

import android.support.v4.view.ViewPager;

import com.garnorio.market.adapter.home.TitleFragmentPagerAdapter;
import com.garnorio.market.base.TitleFragment;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有ViewPager的界面
 */
public abstract class BasePagerActivity extends BaseLoadingActivity {

    // ViewPager
    protected ViewPager viewPager;
    // 适配器
    protected TitleFragmentPagerAdapter pagerAdapter;
    // 添加的Fragment集合
    protected List<TitleFragment> fragmentList;

    /**
     * 添加Fragment
     */
    protected final void addFragment(TitleFragment fragment) {
        // The list exists only after bindActivity; adds before that are dropped.
        if (fragmentList != null) {
            fragmentList.add(fragment);
        }
    }

    /**
     * 初始化Fragment，添加至List集合中
     */
    protected abstract void initFragments();

    /**
     * 设置当前显示的页面
     */
    public final void setCurrentPage(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
            // ViewPager reports no selection for the page it already shows (page 0 at the start)
            if (getSelectedTab() != position) {
                selectTab(position);
            }
        }
    }

    /**
     * 获取当前显示的页面
     */
    protected final int getCurrentPage() {
        // -1 when the layout has no pager.
        int result = -1;
        if (viewPager != null) {
            result = viewPager.getCurrentItem();
        }
        return result;
    }

    @Override
    protected void bindActivity() {
        super.bindActivity();
        // The list is created at the earliest hook, before super.onCreate, so initFragments always
        // finds it.
        fragmentList = new ArrayList<>();
    }

    @Override
    protected final void onPreLoading() {
        // 初始化Fragment，绑定至列表中
        initFragments();
        // 获取ViewPager ，并进行设置
        viewPager = (ViewPager) findViewById(R.id.layout_viewpager);
        if (viewPager != null) {
            pagerAdapter = new TitleFragmentPagerAdapter(fragmentManager, fragmentList);
            viewPager.setAdapter(pagerAdapter);
            // 设置缓存页面个数
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.setOnPageChangeListener(this);
        }
    }

    @Override
    protected void onTitleClick() {
        // This requires a selected tab: currentTab is -1 until selectTab first runs.
        fragmentList.get(getSelectedTab()).scrollToTop();
    }

    /**
     * 获取选中的标签页
     */
    protected final int getSelectedTab() {
        return currentTab;
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // Pager swipes and setCurrentPage both update the tab state through selectTab.
        selectTab(position);
    }
}
