/*
 * Builds the comment tab of a game detail page and keeps its list in step with the tab, the filter
 * and paging. onAttached sends the first request, which fills the perfect and new comment caches,
 * the header and the star bars, and then asks for the wallhop info. Tab clicks go through
 * reloadComments, which shows a cache when one fits or else requests page 1, while filter dialog
 * confirms go through refreshComments, which always requests. Both paths end in applyComments,
 * which rebuilds dataList and turns paging back on. loadNextIfNeeded then asks for the current
 * page and appendList grows the matching cache. A running scroll offset tells the pager when to
 * show its go-to-top button.
 */
package com.garnorio.market.game.detail.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.itemDecoration.BaseItemDecoration;
import com.garnorio.core.reclyer.layoutmanager.OffsetLinearLayoutManager;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.adapter.game.GameCommentAdapter;
import com.garnorio.market.bean.comment.CommentListBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailCommentBean;
import com.garnorio.market.bean.gamedetail.EntityGameDetailWallhopCommentInfoBean;
import com.garnorio.market.base.BaseDecorationListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.game.comment.CommentListRequest;
import com.garnorio.market.network.protocols.game.comment.WallhopCommentInfoRequest;
import com.garnorio.market.network.protocols.gamedetail.GameDetailCommentRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.helper.GameCommentTagHelper;
import com.garnorio.market.view.CustomRatingBar;
import com.garnorio.market.widget.game.detail.CommentFilterDialog;
import com.garnorio.market.widget.game.detail.GameDetailWallhopCommentInfoLayout;
import com.garnorio.common.AppConfig;
import com.garnorio.common.FormatUtil;
import com.yxxinglin.xzid5411.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Comment tab of the game detail pager: rating header, star distribution, all/official tabs, a
 * filter dialog and a paged comment list. The pages loaded so far are cached so switching tabs can
 * skip the network and go on paging after them.
 */
public class GameDetailCommentFragment extends GameDetailCommentBaseFragment<EntityGameDetailCommentBean> {

    /**
     * Sent with every comment request; set them before the fragment attaches, because onAttached
     * sends its request at once.
     */
    private String gameId;
    private String gameKey;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    /**
     * Fallback for updateRatingDisplay: it is shown whenever the computed rating is 0, for example
     * when all star counts are 0.
     */
    private float averageRating;

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    private TextView allTabView;
    private TextView officialTabView;
    private View tabLayout, headerView;
    private View selectedTab;
    private TextView filterView;
    private GameDetailWallhopCommentInfoLayout wallhopInfoLayout;
    private View noDataView;

    /**
     * Search keyword sent with requests; initTabs sets it to "", and only "" lets the "all" cache
     * be shown, extended or given local posts.
     */
    private String keyword;
    private boolean officialOnly;
    /**
     * Comment tag (zone) id chosen in the filter dialog; "" = all tags.
     */
    private String filterZoneId;
    /**
     * Device filter flags sent with requests, derived from filterType; both are false when no
     * device filter is chosen.
     */
    private boolean filterModelName;
    private boolean filterOsVersion;
    /**
     * Device filter of the dialog: 0 = all, 1 = this OS version (filterOsVersion), 2 = this model
     * (filterModelName). Tab clicks reset it to 0.
     */
    private int filterType;

    /**
     * Filled from the first response, with perfectComments shown above newComments; newComments
     * also gains each later unfiltered page and every comment posted through addNewComment.
     */
    private List<EntityGameDetailCommentBean> perfectComments = new ArrayList<>();
    private List<EntityGameDetailCommentBean> newComments = new ArrayList<>();
    /**
     * The page after those the "all" cache holds (officialPage: the official cache's), where paging
     * goes on when reloadComments shows the cache again.
     */
    private int newCommentsPage = 2;

    /**
     * True only after the first request succeeded; until then reloadComments cannot reuse
     * perfectComments and newComments.
     */
    private boolean commentsLoaded;

    /**
     * True after an unfiltered official page 1 has been split into the two official lists below;
     * refreshComments clears it when a filtered official list replaces them.
     */
    private boolean officialLoaded;
    private List<EntityGameDetailCommentBean> officialComments = new ArrayList<>();
    /**
     * Comments whose top flag is set, kept apart so they are always listed before
     * officialComments.
     */
    private List<EntityGameDetailCommentBean> officialTopComments = new ArrayList<>();
    private int officialPage = 2;

    /**
     * Once true, onShow, onLoadFail and getErrorImage switch to the in-list loading layout instead of
     * the base behaviour.
     */
    private boolean firstLoadDone;

    /**
     * appendVersionCode is copied to the adapter once in createAdapter; both values are also
     * stamped on comments added through addNewComment.
     */
    public int appVersionCode;
    public String appVersionName;

    /**
     * Called from scrollToTop and every scroll event without a null check, so it must be set
     * before the list can scroll.
     */
    private GameDetailPagerFragment scrollCallback;

    public void setScrollCallback(GameDetailPagerFragment fragment) {
        this.scrollCallback = fragment;
    }

    /**
     * Sum of the dy values seen since the last reset, resynced from the layout manager when
     * scrolling stops.
     */
    private int scrollOffset = 0;

    /**
     * Integer half of the screen height, so with heightPixels 1920 the button appears once the
     * offset passes 960.
     */
    public boolean isPastHalfScreen() {
        return scrollOffset > MarketApplication.getInstance().heightPixels / 2;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        wallhopInfoLayout = (GameDetailWallhopCommentInfoLayout) v.findViewById(R.id.fragment_game_detail_wallhop_comment_info);
        noDataView = v.findViewById(R.id.loading_layout_nodata);
        tabLayout = v.findViewById(R.id.fragment_game_detail_comment_tab);
        headerView = v.findViewById(R.id.fragment_game_detail_comment_header);
        // Must follow the headerView lookup, because initTabs reads the rating views through
        // headerView.
        initTabs(v);
        recyclerView.setHasBottomLine(false);
        // scrollListener2 is removed again in onDestroy.
        recyclerView.addOnScrollListener(scrollListener2);
        wallhopInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("30_游戏详情_评论_安利理由");
                // Passes 0 as the count until loadWallhopInfo has succeeded.
                GameModuleUtils.startGameDetailWallhopCommentActivity(getContext(), gameId, gameKey, wallhopCommentCount);
            }
        });
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Reset at once instead of waiting for scroll events to bring the sum down, so the button
        // hides right away.
        scrollOffset = 0;
        scrollCallback.setGotoTopVisible(isPastHalfScreen());
    }

    private void initTabs(View v) {
        updateRatingDisplay(averageRating);
        allTabView = (TextView) v.findViewById(R.id.tab_comment_all);
        officialTabView = (TextView) v.findViewById(R.id.tab_comment_official);
        filterView = (TextView) v.findViewById(R.id.fragment_game_detail_comment_header_filter);

        allTabView.setOnClickListener(this);
        officialTabView.setOnClickListener(this);
        filterView.setOnClickListener(this);

        // The "all" tab starts selected, which matches officialOnly's default of false.
        selectTab(allTabView);
        keyword = "";
    }

    private void updateRatingDisplay(float rating) {
        // A rating of exactly 0 stands for "no data", so the average passed in from outside is
        // shown instead.
        if (rating == 0) {
            rating = averageRating;
        }
        // Always one decimal place, so 13/3 = 4.333 shows as "4.3", while a value below 1 such as
        // 0.5 shows as ".5" because the integer digits are optional.
        DecimalFormat decimalFormat = new DecimalFormat("###.0");
        TextView valueView = (TextView) headerView.findViewById(R.id.fragment_game_detail_comment_value);
        valueView.setText(decimalFormat.format(rating));
        CustomRatingBar ratingBar = (CustomRatingBar) headerView.findViewById(R.id.fragment_game_detail_comment_rating);
        ratingBar.setIsIndicator(true);
        ratingBar.setRating(rating);
    }

    @Override
    protected void initData() {
        super.initData();
        loadingLayout.setBackgroundResource(R.color.common_white);
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        GameCommentAdapter commentAdapter = new GameCommentAdapter();
        // The adapter gets the version code only here, so appVersionCode must be set before the
        // adapter is created.
        commentAdapter.versionCode = appVersionCode;
        return commentAdapter;
    }

    @Override
    protected BaseItemDecoration createItemDecoration() {
        return new LoadMoreFooterChecker();
    }

    @Override
    protected void onAttached(Context context) {
        super.onAttached(context);
        // Paging stays off until applyComments attaches the listener again once the first list is
        // in place.
        detachScrollListener(true);
        // The comment tags (the filter's choices, tags in the texts) load with the first comments.
        if (!GameCommentTagHelper.getInstance().hasTags()) {
            GameCommentTagHelper.getInstance().requestTags();
        }
        // Sent on every attach, so each attach rebuilds the caches from page 1.
        new GameDetailCommentRequest(context, gameId, gameKey, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Set before applyComments, so any onShow or onLoadFail that follows already takes
                // the firstLoadDone path.
                commentsLoaded = true;
                // From here on, onShow and onLoadFail use the in-list loading layout instead of
                // the base views.
                firstLoadDone = true;

                CommentListBean data = (CommentListBean) ((ResponseData) o).data;
                // The header and tabs depend only on new comments, so a response with perfect
                // comments but no new ones still shows the no-data view.
                if (data.newComments != null && !data.newComments.isEmpty()) {
                    headerView.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
                perfectComments.clear();
                newComments.clear();
                // Page 1 is now in the cache, so paging for the "all" list resumes at 2.
                newCommentsPage = 2;
                // Added without a null check, unlike newComments, so the response must carry a
                // perfect comment list.
                perfectComments.addAll(data.perfectComments);
                if (data.newComments != null) {
                    newComments.addAll(data.newComments);
                }
                // updateTitle is true, so section titles are set on the first perfect comment and
                // on the first new one.
                applyComments(perfectComments, newComments, true);
                updateStarStats(data.starCounts);
                // The wallhop info is requested only after the comments load succeeds.
                loadWallhopInfo();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                commentsLoaded = false;
                onLoadFail();
            }
        }).execute();
    }

    private int wallhopCommentCount = 0;

    private void loadWallhopInfo() {
        // Only success is handled; on failure the layout keeps its earlier visibility and
        // wallhopCommentCount keeps its old value.
        new WallhopCommentInfoRequest(getContext(), gameId, new NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                EntityGameDetailWallhopCommentInfoBean bean = (EntityGameDetailWallhopCommentInfoBean) ((ResponseData) o).data;
                wallhopInfoLayout.setVisibility(View.VISIBLE);
                wallhopCommentCount = bean.count;
                wallhopInfoLayout.setEntityGameDetailWallhopCommentInfoBean(bean);
            }
        }).execute();
    }

    /**
     * stats must have at least five entries: index 0 is five stars and index 4 is one star. For
     * example [6,3,1,0,0] gives 10 in total, bars out of 10, and an average of (30+12+3)/10 = 4.5.
     */
    private void updateStarStats(List<Integer> stats) {
        int totalCount = 0;
        for (int i = 0, size = stats.size(); i < size; i++) {
            totalCount += stats.get(i);
        }
        // Prevents a division by zero; with all counts 0 the average works out to 0, which
        // updateRatingDisplay replaces with averageRating.
        if (totalCount == 0) {
            totalCount = 1;
        }
        int count5 = stats.get(0);
        int count4 = stats.get(1);
        int count3 = stats.get(2);
        int count2 = stats.get(3);
        int count1 = stats.get(4);

        setStarProgress(R.id.fragment_game_detail_comment_header_star_progress_5, totalCount, count5);
        setStarProgress(R.id.fragment_game_detail_comment_header_star_progress_4, totalCount, count4);
        setStarProgress(R.id.fragment_game_detail_comment_header_star_progress_3, totalCount, count3);
        setStarProgress(R.id.fragment_game_detail_comment_header_star_progress_2, totalCount, count2);
        setStarProgress(R.id.fragment_game_detail_comment_header_star_progress_1, totalCount, count1);

        // Update average rating
        updateRatingDisplay((count5 * 5 + count4 * 4 + count3 * 3 + count2 * 2 + count1) * 1F / totalCount);
    }

    protected void setStarProgress(int id, int max, int progress) {
        ProgressBar progressBar = (ProgressBar) headerView.findViewById(id);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tab_comment_all:
                // Tapping the tab that is already selected does nothing, so the filters are reset
                // only when the tab actually changes.
                if (!v.equals(selectedTab)) {
                    selectTab(allTabView);
                    officialOnly = false;
                    filterOsVersion = false;
                    filterModelName = false;
                    filterZoneId = "";
                    filterType = 0;
                    // Clearing the keyword and the filters first is what lets reloadComments reuse
                    // a cache for this tab.
                    reloadComments("");
                }
                break;
            case R.id.tab_comment_official:
                if (!v.equals(selectedTab)) {
                    selectTab(officialTabView);
                    officialOnly = true;
                    filterOsVersion = false;
                    filterModelName = false;
                    filterZoneId = "";
                    filterType = 0;
                    reloadComments("");
                }
                break;
            case R.id.fragment_game_detail_comment_header_filter:
                // Shows the up arrow while the dialog is open; onDismiss turns it back down.
                setFilterSelected(true);
                // filterZoneId only ever holds "" or String.valueOf(int), so this parse gets either
                // nothing or digits.
                int filterZoneInt = TextUtils.isEmpty(filterZoneId) ? 0 : Integer.valueOf(filterZoneId);
                // The dialog opens with the current tab, device type and zone, and onConfirm
                // writes back whatever the user chose.
                new CommentFilterDialog(getContext()).show(officialOnly, filterType, filterZoneInt).setFilterListener(new CommentFilterDialog.FilterListener() {
                    @Override
                    public void onConfirm(boolean officialOnly, int deviceType, int zoneId) {
                        GameDetailCommentFragment.this.officialOnly = officialOnly;
                        if (GameDetailCommentFragment.this.officialOnly) {
                            // Only the tab highlight follows the dialog's choice here; the list
                            // reload comes from refreshComments below.
                            selectTab(officialTabView);
                        } else {
                            selectTab(allTabView);
                        }
                        if (zoneId == 0) {
                            filterZoneId = "";
                        } else {
                            filterZoneId = String.valueOf(zoneId);
                        }

                        // A type other than 0, 1 or 2 keeps the previous device flags.
                        filterType = deviceType;
                        if (filterType == 0) {
                            filterModelName = false;
                            filterOsVersion = false;
                        } else if (filterType == 1) {
                            filterOsVersion = true;
                            filterModelName = false;
                        } else if (filterType == 2) {
                            filterOsVersion = false;
                            filterModelName = true;
                        }

                        // Dialog results always go to the network and never use a cache.
                        refreshComments();
                    }

                    @Override
                    public void onDismiss() {
                        setFilterSelected(false);
                    }
                });
                break;
        }
    }

    private void selectTab(TextView tab) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        selectedTab = tab;
        if (selectedTab != null) {
            selectedTab.setSelected(true);
        }
    }

    private void setFilterSelected(boolean selected) {
        filterView.setSelected(selected);
        if (selected) {
            filterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_game_detail_comment_arrow_up, 0);
        } else {
            filterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_game_detail_comment_arrow_down, 0);
        }
    }

    /**
     * The list is cleared and paging turned off before a source is chosen, so the old rows never
     * mix with the new ones.
     */
    private void reloadComments(String keyword) {
        onPreRefresh();
        this.keyword = keyword;
        dataList.clear();
        adapter.notifyDataSetChanged();
        detachScrollListener(true);
        // The official cache is checked first; the "all" cache is used only with an empty keyword.
        // Tab clicks have already cleared the filters by this point.
        if (officialOnly && officialLoaded) {
            applyComments(officialTopComments, officialComments, false);
            // Must come after applyComments, which resets page to 2; with officialPage at 4,
            // loadNextIfNeeded next asks for page 4.
            page = officialPage;
        } else if (!officialOnly && "".equals(keyword) && commentsLoaded) {
            applyComments(perfectComments, newComments, true);
            page = newCommentsPage;
        } else {
            adapter.notifyDataSetChanged();

            onShow();
            // Always page 1 with 10 comments per page.
            addRequest(new CommentListRequest(mContext, gameId, gameKey,
                    keyword, officialOnly, filterZoneId, filterModelName, filterOsVersion, 1, 10,
                    new NetworkCallback() {

                        @Override
                        public void onSuccess(Object o) {
                            super.onSuccess(o);
                            ResponseData t = (ResponseData) o;

                            // Only the first official page is cached here, its top comments
                            // above the rest. Later pages arrive through appendList.
                            if (officialOnly) {
                                officialLoaded = true;
                                officialTopComments.clear();
                                officialComments.clear();
                                officialPage = 2;
                                for (EntityGameDetailCommentBean comment : (List<EntityGameDetailCommentBean>) t.data) {
                                    (comment.top ? officialTopComments : officialComments).add(comment);
                                }
                                applyComments(officialTopComments, officialComments, false);
                            } else {
                                // A non-official result with a keyword is shown but not cached,
                                // and nothing is placed above it.
                                applyComments(new ArrayList<EntityGameDetailCommentBean>(), (List<EntityGameDetailCommentBean>) t.data, false);
                            }
                            page = 2;
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            onLoadFail();
                        }


                    }));
        }
    }

    /**
     * Keeps the current keyword and applies the dialog's filters, always fetching page 1 from the
     * network.
     */
    private void refreshComments() {
        onPreRefresh();
        dataList.clear();
        detachScrollListener(true);
        adapter.notifyDataSetChanged();
        onShow();
        addRequest(new CommentListRequest(mContext, gameId, gameKey,
                keyword, officialOnly, filterZoneId, filterModelName, filterOsVersion, 1, 10,
                new NetworkCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        ResponseData t = (ResponseData) o;

                        // Filtered results are not cached: the official cache is dropped and
                        // loaded anew on the next unfiltered switch.
                        if (officialOnly) {
                            // Marks the official cache stale, so the next official tab switch
                            // loads it again instead of showing filtered rows.
                            officialLoaded = false;
                            officialComments.clear();
                        }

                        // The "all" cache is left untouched, so a later switch back to the "all"
                        // tab can still show it.
                        applyComments(new ArrayList<EntityGameDetailCommentBean>(), (List<EntityGameDetailCommentBean>) t.data, false);
                        page = 2;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        onLoadFail();
                    }


                }));
    }

    /**
     * Lists mainList above newList and places at most one custom position tag. The titles read the
     * perfectComments and newComments fields, not the lists passed in.
     */
    private void applyComments(List<EntityGameDetailCommentBean> mainList, List<EntityGameDetailCommentBean> newList, boolean updateTitle) {
        if (updateTitle) {
            boolean perfect = !perfectComments.isEmpty();
            if (perfect) {
                perfectComments.get(0).title = getString(R.string.text_game_detail_comment_perfect);
            }
            if (perfect && !newComments.isEmpty()) {
                newComments.get(0).title = getString(R.string.text_game_detail_comment_new);
            }
        }
        EntityGameDetailCommentBean customPositionTag = null;
        // The tag is removed from the caller's list, so when a cache is passed in, the tag leaves
        // the cache and is not placed again the next time that cache is shown.
        for (int i = 0; i < newList.size(); i++) {
            EntityGameDetailCommentBean item = newList.get(i);
            if (item.isCustomPositionTag()) {
                newList.remove(i);
                customPositionTag = item;
                break;
            }
        }
        // Each rebuild restarts paging at 2; callers that resume from a cache set page after this
        // call.
        page = 2;
        dataList.clear();
        dataList.addAll(mainList);
        dataList.addAll(newList);
        if (customPositionTag != null) {
            // size is the list length once the tag is in. With 2 main and 5 new comments, size is
            // 8: an id ending in 9 is clamped to 7, which appends the tag; an id ending in 0
            // becomes 1; an id ending in 3 inserts the tag at index 3.
            int size = mainList.size() + newList.size() + 1;
            String id = customPositionTag.id;
            try {
                // the last digit of the id is the insert position
                int position = Integer.valueOf(id.substring(id.length() - 1));
                if (position == 0) {
                    position = 1;
                }
                if (position >= size) {
                    position = size - 1;
                }
                dataList.add(position, customPositionTag);
            } catch (Exception ignore) {
            }
        }
        adapter.notifyDataSetChanged();
        refreshEmptyState();
        // Paging is turned back on only after the list is complete.
        attachScrollListener(true);
    }

    @Override
    protected void loadNextIfNeeded() {
        super.loadNextIfNeeded();
        String keyword = this.keyword;
        // Uses the same keyword and filters as the list on screen, asking for the current page
        // with 10 per page.
        addRequest(new CommentListRequest(mContext, gameId, gameKey, keyword, officialOnly,
                filterZoneId, filterModelName, filterOsVersion,
                page, 10, loadCallback));
    }

    /**
     * Extends the caches with each loaded page and keeps the page that follows, so a later tab
     * switch shows every page loaded so far and goes on from there.
     */
    @Override
    protected void appendList(List<EntityGameDetailCommentBean> moreList) {
        super.appendList(moreList);
        // Official pages are appended even under a filter; refreshComments has already marked that
        // cache stale, so filtered rows are not reused.
        if (officialOnly) {
            officialComments.addAll(moreList);
            officialPage = page;
        } else if ("".equals(keyword) && TextUtils.isEmpty(filterZoneId) && !filterModelName && !filterOsVersion) {
            newComments.addAll(moreList);
            newCommentsPage = page;
        }
    }

    /**
     * Shows a comment the user has just posted without reloading. The "new" section title moves
     * onto the new comment, but only when perfect comments sit above it.
     */
    public void addNewComment(EntityGameDetailCommentBean bean) {
        FormatUtil.setVisibility(headerView, View.VISIBLE);
        FormatUtil.setVisibility(tabLayout, View.VISIBLE);
        FormatUtil.setVisibility(noDataView, View.GONE);
        if (!newComments.isEmpty()) {
            newComments.get(0).title = "";
        }
        if (!perfectComments.isEmpty()) {
            bean.title = getString(R.string.text_game_detail_comment_new);
        }
        bean.appVersionCode = appVersionCode;
        bean.appVersionName = appVersionName;
        bean.modelName = AppConfig.getInstance().modelName;
        if (TextUtils.isEmpty(bean.modelName)) {
            bean.modelName = "未知";
        }
        if ("".equals(keyword) && !officialOnly && TextUtils.isEmpty(filterZoneId) && !filterModelName && !filterOsVersion) {
            // Puts the comment at the start of the new section. For example, with 12 rows and 10
            // cached new comments it goes at index 2, just after 2 perfect comments; max keeps the
            // index at 0 or above.
            int index = Math.max(0, dataList.size() - newComments.size());
            dataList.add(index, bean);
            adapter.notifyDataSetChanged();
        }
        // The comment is cached even when a filtered list is on screen, so it appears the next
        // time the "all" cache is shown.
        newComments.add(0, bean);
        refreshEmptyState();
    }

    public class LoadMoreFooterChecker extends BaseDecorationListFragment<EntityGameDetailCommentBean>.DividerProvider {
        @Override
        public boolean isDividerHidden(int position, RecyclerView parent) {
            // With the load-more footer as the last item, the divider under the second-to-last row
            // is hidden (position 9 of 11); without the footer, the last row's divider is hidden.
            if (footerEnabled && position == parent.getAdapter().getItemCount() - 2) {
                return true;
            } else if (!footerEnabled && position == parent.getAdapter().getItemCount() - 1) {
                return true;
            }
            return super.isDividerHidden(position, parent);
        }
    }

    @Override
    protected CharSequence getEmptyText() {
        if (officialOnly) {
            return getString(R.string.nodata_no_official);
        } else {
            return getString(R.string.text_game_detail_comment_no_data);
        }
    }

    @Override
    public void onShow() {
        // statusView is used without a null check on this path, so this layout must contain it.
        if (firstLoadDone) {
            statusView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading(getEmptyImageId());
        } else {
            super.onShow();
        }
    }

    @Override
    public void onLoadFail() {
        if (firstLoadDone) {
            statusView.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showFail(getErrorImage());
        } else {
            super.onLoadFail();
        }
    }

    @Override
    public int getErrorImage() {
        // Returns 0 until the first load has succeeded.
        return firstLoadDone ? super.getErrorImage() : 0;
    }

    @Override
    protected int getNoDataImageId() {
        return R.drawable.ic_loading_no_msg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_detail_comment;
    }

    @Override
    public String getPageName() {
        return "GameDetailCommentFragment";
    }

    private RecyclerView.OnScrollListener scrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Builds a running offset from deltas, which the idle check below corrects.
            scrollOffset += dy;
            scrollCallback.setGotoTopVisible(isPastHalfScreen());
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, the offset is read back from OffsetLinearLayoutManager, which
            // can compute it without a state object; with any other layout manager the summed
            // value stays.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerView.LayoutManager layoutManager = GameDetailCommentFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof OffsetLinearLayoutManager) {
                    scrollOffset = layoutManager.computeVerticalScrollOffset(null);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addOnScrollListener in initView, so the listener stops calling scrollCallback
        // once the fragment is gone.
        recyclerView.removeOnScrollListener(scrollListener2);
    }
}
