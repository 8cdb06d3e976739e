package com.garnorio.market.fragment.game.list;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garnorio.market.app.game.GameCrackPagerActivity;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.base.ScrollTabFragment;

import java.util.List;

/**
 * Game list page of the crack / BT / category / tool screens: tabs of game lists sorted by
 * sortType. Pages are added with addFragment (at once in createFragments, or when their data
 * arrives, then setCurrentPage). The hosting GameCrackPagerActivity is told when a list's data
 * changes so it can show its sort menu.
 */
public abstract class CrackListFragment extends ScrollTabFragment implements RecyclerListFragment.DataListener {

    protected String sortType;
    private GameCrackPagerActivity parentActivity;
    private int listSize;

    @Override
    public void createFragments() {
    }

    /**
     * Later changes reload the current page with the new sort.
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
        Fragment page = getCurrentFragment();
        if (page instanceof RecyclerListFragment) {
            ((RecyclerListFragment) page).onExtraChanged(sortType);
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // A page with a single list needs no tab bar.
        if (getFragmentCount() == 1 && tabWidget != null) {
            tabWidget.setVisibility(View.GONE);
        }
    }

    public void setActivity(GameCrackPagerActivity activity) {
        this.parentActivity = activity;
    }

    /** Rows of the list last reported by a page. */
    public int getListSize() {
        return listSize;
    }

    public boolean isDataLoaded() {
        return getFragmentCount() > 0;
    }

    /**
     * The pages are in place: the content is shown at page index.
     */
    protected void setCurrentPage(int index) {
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
        onHide();
        selectTab(index);
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void selectTab(int index) {
        super.selectTab(index);
        onPageChanged(index);
    }

    /** The page at position became the current one. */
    public void onPageChanged(int position) {
    }

    /** A second tap on the current tab: back to the top of its list. */
    @Override
    public void onConfirm() {
        scrollToTop();
    }

    /** The page is shown for the first time (lazy pages load here). */
    public void onLazyLoad() {
    }

    @Override
    protected void onShowAfterLoad() {
        super.onShowAfterLoad();
        // Pages made up front in createFragments are in place at once: the content is shown.
        if (isDataLoaded()) {
            onHide();
        }
        onLazyLoad();
    }

    /**
     * Loading the pages failed: the load-failed state with its retry is shown.
     */
    protected void onRestore() {
        onLoadFail();
    }

    @Override
    public void onDataChanged(List dataList) {
        listSize = dataList == null ? 0 : dataList.size();
        if (parentActivity != null && !parentActivity.isFinishing()) {
            parentActivity.onActionbarReady();
        }
    }
}
