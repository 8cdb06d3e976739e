/*
 * Hosts child TitleFragments in a ViewPager under a TabWidget bar. initView has subclasses fill
 * the list through createFragments and addFragment, builds the pager adapter and moves to
 * selectedIndex; swipes and tab clicks both end in selectTab, which stores the index and calls
 * lazyLoad on that child. Tab titles come from a string-array resource when getTabTitleArrayId()
 * is positive, else from getTabTitles(). onShowAfterLoad selects selectedIndex, or tab 0 while it
 * is still -1.
 */
package com.garnorio.market.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnorio.market.adapter.home.TitleFragmentPagerAdapter;
import com.garnorio.market.widget.tabwidget.TabWidget;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用多个Fragment<ViewPager></>
 *
 */
public abstract class TabFragment extends BaseRefreshFragment
        implements ViewPager.OnPageChangeListener, TabWidget.TabWidgetListener {

    protected List<TitleFragment> fragments;
    protected TitleFragmentPagerAdapter tabAdapter;
    protected ViewPager viewPager;
    protected TabWidget tabWidget;
    /**
     * -1 until a tab is chosen; setSelectedIndex before initView makes the page open on that tab.
     */
    protected int selectedIndex = -1;
    protected ViewPager.OnPageChangeListener pageChangeListener;

    public TabFragment setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    @Override
    protected void initView(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.layout_viewpager);
        if (viewPager != null) {
            // The list must exist before createFragments, since addFragment ignores pages while it
            // is null.
            fragments = new ArrayList<>();
            createFragments();
            tabAdapter = new TitleFragmentPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(tabAdapter);
            if (pageChangeListener != null) {
                viewPager.addOnPageChangeListener(pageChangeListener);
            }
            viewPager.addOnPageChangeListener(this);
            // The offscreen limit equals the page count, so the pager keeps all pages alive.
            viewPager.setOffscreenPageLimit(fragments.size());
            onSelect(selectedIndex);
        }
        tabWidget = (TabWidget) v.findViewById(R.id.tab_widget);
        if (tabWidget != null) {
            tabWidget.setOnTabWidgetAction(this);
        }
        String[] array = null;
        if (getTabTitleArrayId() > 0) {
            array = getResources().getStringArray(getTabTitleArrayId());
        } else {
            array = getTabTitles();
        }
        if (array != null) {
            tabWidget.setStringArray(array);
        }
    }

    /**
     * 子类在此通过 addFragment 添加页面
     */
    public abstract void createFragments();

    protected String[] getTabTitles() {
        return null;
    }

    protected int getTabTitleArrayId() {
        return 0;
    }


    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        if (selectedIndex > -1) {
            selectTab(selectedIndex);
        } else {
            selectTab(0);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabWidget != null) {
            // The bar gets the current item plus the scroll position and fraction; e.g. position 1
            // with offset 0.5 is halfway between tabs 1 and 2.
            tabWidget.setPoint(viewPager.getCurrentItem(), position, positionOffset);
        }
    }

    /**
     * Final, so every page change, from a swipe or from onSelect, goes through selectTab.
     */
    @Override
    public final void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    public void selectTab(int index) {
        // On a change, onTabSelected reaches the new child only if a tab was selected before
        // (selectedIndex >= 0) and the new index is in range. Selecting the same index again skips
        // that call but still reaches lazyLoad below.
        if (selectedIndex != index) {
            setFragmentVisible(selectedIndex, false);
            if (selectedIndex >= 0 && fragments != null && index >= 0 && index < fragments.size()) {
                fragments.get(index).onTabSelected(index);
            }
        }
        selectedIndex = index;
        setFragmentVisible(selectedIndex, true);
    }

    protected void setFragmentVisible(int index, boolean visible) {
        // Whatever visible is, the child is asked to lazyLoad; a bad index such as the initial -1
        // throws inside the try and is ignored.
        try {
            TitleFragment fragment = fragments.get(index);
            fragment.lazyLoad(mContext);
        } catch (Exception e) {
        }
    }

    protected final void addFragment(TitleFragment fragment) {
        if (fragments != null) {
            fragments.add(fragment);
        }
    }

    protected final int getFragmentCount() {
        // -1 means the list was never created because no pager was found.
        return fragments != null ? fragments.size() : -1;
    }

    protected final int getCurrentItem() {
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    protected final int getSelectedIndex() {
        return selectedIndex;
    }

    protected Fragment getCurrentFragment() {
        if (fragments != null) {
            int index = getCurrentItem();
            if (index >= 0 && index < fragments.size()) {
                return fragments.get(index);
            }
        }
        return null;
    }

    @Override
    public final void onSelect(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * The tab bar's confirm action (a filter tab widget); pages with such a bar override it.
     */
    @Override
    public void onConfirm() {
    }

    @Override
    public void scrollToTop() {
        try {
            // Uses selectedIndex, whereas onHiddenChanged and hasContent use the pager's current
            // item.
            TitleFragment fragment = fragments.get(getSelectedIndex());
            fragment.scrollToTop();
        } catch (Exception e) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            int index = getCurrentItem();
            TitleFragment fragment = fragments.get(index);
            fragment.onHiddenChanged(hidden);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean hasContent() {
        // Falls back to the parent's answer when no child exists at the current item.
        try {
            return fragments.get(getCurrentItem()).hasContent();
        } catch (Exception e) {
            return super.hasContent();
        }
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
}
