/*
 * Builds a tabbed pager of game lists with a sort-and-filter bar above it. On attach it fetches
 * the category list and puts two local tabs in front of it: a recommend tab (id -2) and an "all"
 * tab (id -1). It then creates one child fragment per tab and gives the tab titles to the tab
 * widget. The new/hot buttons and the filter popup's confirm button both end in setSortType. The
 * confirm handler first turns the chosen popup positions into the four filter strings held in
 * fields. setSortType then pushes these, with the sort type, into the list fragment on the current
 * page. The filter bar is hidden on page 0, the recommend tab.
 */
package com.garnorio.market.crack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.market.bean.category.CategoryBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.fragment.game.list.CrackListFragment;
import com.garnorio.market.fragment.game.category.GameCategoryListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.game.category.CrackCategoryRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.widget.FilterView;
import com.garnorio.market.widget.LoadingLayout;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：GameCrackPagerFragment
 */

public class GameCrackPagerFragment extends CrackListFragment{
    /**
     * Assigned only inside the category request's success callback, when the -2 recommend entry is
     * turned into a tab; it is null before that.
     */
    protected GameCrackRecommendFragment recommendFragment;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_crack_pager;
    }

    @Override
    protected int getScrollViewId() {
        return R.id.activity_crack_pager_scroll;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 初始化用于筛选
        filterLayout = view.findViewById(R.id.fragment_crack_pager_filter_layout);
        filterText = (TextView) view.findViewById(R.id.fragment_crack_pager_filter);
        filterKeyLayout = view.findViewById(R.id.fragment_crack_pager_filter_key_layout);
        filterNewView = view.findViewById(R.id.fragment_crack_pager_filter_key_new);
        filterHotView = view.findViewById(R.id.fragment_crack_pager_filter_key_hot);
        filterPopLayout = view.findViewById(R.id.fragment_crack_pager_filter_pop_layout);
        filterArrow = (ImageView) view.findViewById(R.id.fragment_crack_pager_filter_arrow);
        filterLevelView = (FilterView) view.findViewById(R.id.fragment_crack_pager_filter_view_level);
        filterLanView = (FilterView) view.findViewById(R.id.fragment_crack_pager_filter_view_lan);
        filterGoogleView = (FilterView) view.findViewById(R.id.fragment_crack_pager_filter_view_google);
        filterVpnView = (FilterView) view.findViewById(R.id.fragment_crack_pager_filter_view_vpn);
        // The default sort is "new", and the "new" key is marked selected to match, so the first
        // loaded lists and the button state agree.
        sortType = "new";
        filterNewView.setSelected(true);
        // Tapping the popup layout itself closes it without applying anything; selections only
        // take effect through the confirm button.
        filterPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPop(false);
            }
        });
        // Toggles the popup. showFilterPop also writes filterPopShown, so the flag stays correct
        // when the popup is closed by another path.
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopShown = !filterPopShown;
                showFilterPop(filterPopShown);
            }
        });
        // Reset only clears the four selectors and the label. The stored filter values and the
        // shown list stay unchanged until confirm is pressed.
        view.findViewById(R.id.fragment_crack_pager_filter_rest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLevelView.resetSelection();
                filterLanView.resetSelection();
                filterGoogleView.resetSelection();
                filterVpnView.resetSelection();
                filterText.setText(R.string.text_filter);
            }
        });
        view.findViewById(R.id.fragment_crack_pager_filter_confirm).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onClick(View v) {
                // Counts active filters for the label. For example, with level at position 1, VPN
                // at position 2 and the others at 0, the values become level "true" and VPN
                // "false", and the label is formatted with 2.
                int filterCount = 0;
                // The level filter is on or off: position 0 gives no filter, and any other
                // position sends "true".
                filterLevelValue = filterLevelView.getSelectedPosition() == 0 ? null : "true";
                if (!TextUtils.isEmpty(filterLevelValue)) {
                    filterCount++;
                }
                // Positions 0/1/2 map to null/"true"/"false", and only non-null values count. A
                // position outside these cases leaves the field at its previous value and adds
                // nothing to the count.
                switch (filterVpnView.getSelectedPosition()) {
                    case 0:
                        filterVpnValue = null;
                        break;
                    case 1:
                        filterCount++;
                        filterVpnValue = "true";
                        break;
                    case 2:
                        filterCount++;
                        filterVpnValue = "false";
                        break;
                }
                switch (filterGoogleView.getSelectedPosition()) {
                    case 0:
                        filterGoogleValue = null;
                        break;
                    case 1:
                        filterCount++;
                        filterGoogleValue = "true";
                        break;
                    case 2:
                        filterCount++;
                        filterGoogleValue = "false";
                        break;
                }
                // The language selector has four positions. Position 0 clears the filter, and
                // positions 1 to 3 map to the string codes "21", "1" and "0".
                switch (filterLanView.getSelectedPosition()) {
                    case 0:
                        filterLanValue = null;
                        break;
                    case 1:
                        filterCount++;
                        filterLanValue = "21";
                        break;
                    case 2:
                        filterCount++;
                        filterLanValue = "1";
                        break;
                    case 3:
                        filterCount++;
                        filterLanValue = "0";
                        break;
                }
                // With no active filter the plain label is restored, so a confirm after reset also
                // resets the text.
                if (filterCount > 0) {
                    filterText.setText(getString(R.string.text_filter_selected, filterCount));
                } else {
                    filterText.setText(R.string.text_filter);
                }
                // The popup is closed first. Reapplying the unchanged sort type is what copies the
                // new filter values into the visible list and triggers its reload.
                showFilterPop(false);
                setSortType(sortType);
            }
        });
        // Both keys go through switchKeyType, which ignores taps until data has loaded.
        filterNewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchKeyType(true);
            }
        });
        filterHotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchKeyType(false);
            }
        });
    }

    @Override
    protected void onAttached(final Context context) {
        // The pager's tabs come only from this request; nothing is added to the pager before it
        // succeeds.
        new CrackCategoryRequest(context, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseData responseData = (ResponseData) object;
                // The server list is changed in place. Each entry is inserted at index 0, so the
                // "all" entry is pushed to index 1 by the recommend entry added after it. Server
                // categories [A, B] end up as [recommend, all, A, B].
                List<CategoryBean> categories = (List<CategoryBean>) responseData.data;
                CategoryBean vipCategory = new CategoryBean();
                vipCategory.id = -1;
                vipCategory.name = getString(R.string.text_tab_all);
                categories.add(0, vipCategory);
                // 添加一个推荐
                CategoryBean vips = new CategoryBean();
                vips.id = -2;
                vips.name = getString(R.string.text_tab_recommend);
                categories.add(0, vips);
                List<String> stringArray = new ArrayList<>();
                for (int i = 0; i < categories.size(); i++) {
                    CategoryBean categoryBean = categories.get(i);
                    GameCategoryListFragment crackFragment;
                    // The recommend tab reports loading and data events back to this pager; both
                    // casts rely on this class implementing those listener interfaces.
                    if (-2 == categoryBean.id) {
                        // 推荐
                        recommendFragment = new GameCrackRecommendFragment();
                        // The recommend tab's download statistics go under its own event name, and
                        // its first event argument is empty.
                        recommendFragment.clearBackgrounds();
                        recommendFragment.setStatEvents("", "30_破解_推荐_列表_下载");
                        recommendFragment.setOnLoadingListener((LoadingLayout.OnLoadingListener) GameCrackPagerFragment.this);
                        recommendFragment.setDataListener((RecyclerListFragment.DataListener) GameCrackPagerFragment.this);
                        addFragment(recommendFragment);
                    } else if (-1 == categoryBean.id) {
                        crackFragment = new GameCategoryListFragment();
                        crackFragment.fromCrack = true;
                        crackFragment.setOrdering(GameCrackPagerFragment.this.sortType);
                        crackFragment.setTagSlug("");
                        crackFragment.setCategoryName(categoryBean.name);
                        crackFragment.setTagName("");
                        crackFragment.setCategorySlug("");
                        crackFragment.setCategoryId("");
                        crackFragment.setListType("crack");
                        addFragment(crackFragment);
                    } else if (!"".equals(categoryBean.slug)) {
                        crackFragment = new GameCategoryListFragment();
                        crackFragment.fromCrack = true;
                        crackFragment.setOrdering(GameCrackPagerFragment.this.sortType);
                        crackFragment.setTagSlug("");
                        crackFragment.setCategoryName(categoryBean.name);
                        crackFragment.setTagName("");
                        crackFragment.setCategorySlug("");
                        // A real category passes its numeric id as a string. Its slug is still
                        // sent as empty.
                        crackFragment.setCategoryId(String.valueOf(categoryBean.id));
                        crackFragment.setListType("crack");
                        addFragment(crackFragment);
                    } else {
                        continue;
                    }
                    stringArray.add(categoryBean.name);
                }
                // The adapter is refreshed only after every fragment has been added, so it sees
                // the full list at once.
                GameCrackPagerFragment.this.tabAdapter.notifyDataSetChanged();
                // The offscreen limit equals the page count, so every tab stays in memory and no
                // list is rebuilt when the user swipes back to it.
                GameCrackPagerFragment.this.viewPager.setOffscreenPageLimit(GameCrackPagerFragment.this.fragments.size());
                GameCrackPagerFragment.this.tabWidget.setStringArray(stringArray.toArray(new String[]{}));
                // Opens the recommend tab. onPageChanged is called directly so the filter bar
                // visibility is set for page 0 as well.
                setCurrentPage(0);
                onPageChanged(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // On failure the pager has no tabs; onRestore is left to bring the screen back
                // from its loading state.
                onRestore();
            }
        }).execute();
    }

    @Override
    public void onPageChanged(int position) {
        super.onPageChanged(position);
        // Page 0 is the recommend tab. setSortType never applies filters there, so the bar is
        // hidden on that page.
        filterLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLazyLoad() {

    }
    @Override
    public void setSortType(String sortType) {
        // Always stores the sort type. Only pages after 0 are updated: a GameCategoryListFragment
        // first gets the four filter values, then any page gets onExtraChanged. Errors, such as
        // the fragment list being shorter than the current index, are caught and printed.
        try {
            this.sortType = sortType;
            if (getCurrentItem() > 0) {
                RecyclerListFragment fragment = (RecyclerListFragment) fragments.get(getCurrentItem());
                if (fragment instanceof GameCategoryListFragment) {
                    GameCategoryListFragment fragment1 = (GameCategoryListFragment) fragment;
                    fragment1.setFilterLevel(filterLevelValue);
                    fragment1.setFilterGoogle(filterGoogleValue);
                    fragment1.setFilterVpn(filterVpnValue);
                    fragment1.setFilterLanguage(filterLanValue);
                }
                fragment.onExtraChanged(sortType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public String getPageName() {
        return "GameCrackPagerFragment";
    }

    @Override
    public int getLoadingId() {
        return R.id.fragment_crack_pager;
    }

    private View filterLayout;
    private TextView filterText;
    private View filterKeyLayout;
    private View filterNewView;
    private View filterHotView;
    private View filterPopLayout;
    private ImageView filterArrow;
    private FilterView filterLevelView;
    private FilterView filterLanView;
    private FilterView filterGoogleView;
    private FilterView filterVpnView;
    private boolean filterPopShown;
    private String filterLevelValue;
    private String filterVpnValue;
    private String filterGoogleValue;
    private String filterLanValue;

    /**
     * Before data has loaded the tap is ignored, so button state and sort type cannot get out of
     * step with a list that does not exist yet.
     */
    private void switchKeyType(boolean isNew) {
        if(!isDataLoaded()){
            return;
        }
        filterNewView.setSelected(isNew);
        filterHotView.setSelected(!isNew);
        setSortType(isNew ? "new" : "hot");
    }

    /**
     * The key row and the popup are never shown together: opening the popup hides the new/hot keys
     * and points the arrow up, and closing it does the reverse.
     */
    private void showFilterPop(boolean isShown) {
        filterPopShown = isShown;
        filterText.setSelected(isShown);
        if (isShown) {
            filterArrow.setImageResource(R.drawable.lion_arrow_top_gray);
            filterKeyLayout.setVisibility(View.GONE);
            filterPopLayout.setVisibility(View.VISIBLE);
        } else {
            filterArrow.setImageResource(R.drawable.lion_arrow_bottom_gray);
            filterKeyLayout.setVisibility(View.VISIBLE);
            filterPopLayout.setVisibility(View.GONE);
        }
    }
}
