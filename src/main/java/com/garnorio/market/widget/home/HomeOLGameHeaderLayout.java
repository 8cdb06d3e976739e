/*
 * Builds the header of the online-game home list from an inflated layout: onFinishInflate looks up
 * the child views and wires the category pager, then setBean fills the poster strip, the ranking
 * row and the category pager from one OnlineGameHeaderBean. setTencentBean and setNeteaseBean each
 * fill and show one further row, and hideTencentAndNetease hides both again. Every game row comes
 * from addTitleToGroup plus createHorizontalView, which produce a titled, horizontally scrolling
 * strip. Clicks in that strip open detail or list screens and record statistics events. release
 * clears click listeners and nulls several fields, so getLocation, which dereferences
 * newsPaperLayout unchecked, must not run after it.
 */
package com.garnorio.market.widget.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.core.interfaces.Releasable;
import com.garnorio.market.adapter.game.CategoryPagerAdapter;
import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.bean.home.OnlineGameHeaderBean;
import com.garnorio.market.bean.category.CategoryBean;
import com.garnorio.market.bean.game.EntitySimpleAppInfoBean;
import com.garnorio.market.observer.game.CountdownManager;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.garnorio.market.widget.ItemTitleLayout;
import com.garnorio.market.widget.game.info.GameInfoVerticalView;
import com.garnorio.market.view.CircleFlowIndicator;
import com.garnorio.market.widget.newspaper.NewsPaperLayout;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 网游首页Header
 */
public class HomeOLGameHeaderLayout extends LinearLayout implements View.OnClickListener, Releasable, CountdownManager.CountdownListener {

    /**
     * 新闻头部
     */
    private NewsPaperLayout newsPaperLayout;

    /**
     * 图标选项
     */
    private View giftItem;
    private View betaItem;
    private View tradeBenefitsItem;

    /**
     * 热门推荐
     */
    private ViewGroup hotRecommendLayout;

    /**
     * 网游分类
     */
    private List<CategoryBean> categoryList;
    /**
     * Bound to the pager once in initViews, then given categoryList and the indicator on every
     * setBean call.
     */
    private CategoryPagerAdapter categoryAdapter;

    private ViewPager categoryPager;
    private CircleFlowIndicator categoryIndicator;
    /**
     * Container around the indicator; setBean shows it only when there are more than six
     * categories.
     */
    private View categoryIndicatorLayout;

    /**
     * 腾讯游戏
     */
    private ViewGroup tencentLayout;

    /**
     * 网易游戏
     */
    private ViewGroup neteaseLayout;

    /**
     * Only the XML inflation constructor exists, so this view is created from a layout and its
     * children are looked up later in onFinishInflate.
     */
    public HomeOLGameHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so findViewById must run here rather than
        // in the constructor.
        initViews(this);
    }

    /**
     * 初始化组件
     */
    private void initViews(View view) {
        // The view argument is this same layout, so these lookups and view.findViewById below
        // search the same tree.
        newsPaperLayout = (NewsPaperLayout) findViewById(R.id.layout_newspaper);

        giftItem = findViewById(R.id.fragment_OLGame_item_game_gift);
        betaItem = findViewById(R.id.fragment_OLGame_item_beta);
        tradeBenefitsItem = findViewById(R.id.fragment_OLGame_item_trade_benefits);

        hotRecommendLayout = (ViewGroup) findViewById(R.id.fragment_online_game_recommend_hot);
        tencentLayout = (ViewGroup) findViewById(R.id.fragment_online_game_tencet);
        neteaseLayout = (ViewGroup) findViewById(R.id.fragment_online_game_netease);

        categoryPager = (ViewPager) findViewById(R.id.fragment_online_game_category);
        categoryIndicator = (CircleFlowIndicator) findViewById(R.id.fragment_online_game_category_indicator);
        categoryIndicatorLayout = findViewById(R.id.fragment_online_game_category_indicator_layout);

        // Only the three shortcut items are null-checked, so the layout may leave them out. The
        // pager, indicator, title and row containers are dereferenced without checks and must be
        // present.
        if (giftItem != null) {
            giftItem.setOnClickListener(this);
        }
        if (betaItem != null) {
            betaItem.setOnClickListener(this);
        }
        if (tradeBenefitsItem != null) {
            tradeBenefitsItem.setOnClickListener(this);
        }

        // The "new" section title is part of the layout, not generated. It hides its more link and
        // has its bottom padding zeroed so it sits flush on the content beneath.
        ItemTitleLayout itemTitleLayout = (ItemTitleLayout) view.findViewById(R.id.fragment_online_game_header_new_title);
        itemTitleLayout.setTitle(getContext().getString(R.string.text_OLGame_new));
        itemTitleLayout.setMoreVisible(false);
        itemTitleLayout.setBackgroundColor(getResources().getColor(R.color.common_white));
        itemTitleLayout.setPadding(itemTitleLayout.getPaddingLeft(), itemTitleLayout.getPaddingTop(), itemTitleLayout.getPaddingRight(), 0);

        // 游戏分类
        categoryList = new ArrayList<>();
        // One adapter is created per inflation and kept. setBean only swaps its data, so the pager
        // keeps the same adapter instance.
        categoryAdapter = new CategoryPagerAdapter(getContext());
        categoryPager.setAdapter(categoryAdapter);
        // Only onPageSelected is used, to keep the indicator dot in step with the visible page.
        // For example, swiping to page 2 selects indicator position 2.
        categoryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                categoryIndicator.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 隐藏腾讯和网易游戏
     */
    public void hideTencentAndNetease() {
        // GONE also removes the rows from layout. They become visible again only through
        // setTencentBean or setNeteaseBean.
        tencentLayout.setVisibility(GONE);
        neteaseLayout.setVisibility(GONE);
    }

    /**
     * 设置网游版Header
     */
    public void setBean(OnlineGameHeaderBean header) {
        // 海报
        setNewsPaperBean(header.newsPaperList);
        // 热门排行
        addRankingView(header.rankingList);
        // 分类
        categoryList.clear();
        // header and header.categoryList must be non-null. Only the first category with slug
        // "standard-wangluoyouxi" counts: its name becomes the adapter's channel name and its
        // children become the pages. If none matches, the pager gets an empty list and the channel
        // name is left unchanged.
        List<CategoryBean> childCategories = new ArrayList<>();
        for (CategoryBean category : header.categoryList) {
            if ("standard-wangluoyouxi".equals(category.slug)) {
                categoryAdapter.setChannelName(category.name);
                childCategories.addAll(category.children);
                break;
            }
        }
        categoryList.addAll(childCategories);
        // The indicator is passed along so the adapter can size it to the new page data.
        categoryAdapter.setCategories(categoryList, categoryIndicator);
        // Example: 8 child categories show the indicator; exactly 6 hide it.
        if (categoryList.size() > 6) {
            categoryIndicatorLayout.setVisibility(VISIBLE);
        } else {
            categoryIndicatorLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置腾讯游戏数据
     */
    public void setTencentBean(List<EntitySimpleAppInfoBean> entityList) {
        // The row is filled before it is shown. A null or empty list clears the row, yet it is
        // still set VISIBLE.
        fillTencentLayout(entityList);
        tencentLayout.setVisibility(VISIBLE);
    }

    /**
     * 设置网易游戏数据
     */
    public void setNeteaseBean(List<EntitySimpleAppInfoBean> entityList) {
        fillNeteaseLayout(entityList);
        neteaseLayout.setVisibility(VISIBLE);
    }

    /**
     * Delegates without a null check, unlike the other newsPaperLayout calls.
     */
    public void getLocation() {
        newsPaperLayout.getLocation();
    }

    /**
     * 设置海报数据
     */
    public void setNewsPaperBean(List<AdItemBean> beans) {
        // The null check keeps this harmless after release has cleared newsPaperLayout.
        if (newsPaperLayout != null) {
            newsPaperLayout.setNewsPaperBean(beans, "30_网游_海报");
        }
    }

    /**
     * 向指定组件内添加标题
     */
    private void addTitleToGroup(ViewGroup viewGroup, boolean hasMore, final String title, final String channel) {
        // A fresh title is inflated on each call. Callers clear the group first, so the title
        // becomes its first child.
        ItemTitleLayout itemTitleLayout = (ItemTitleLayout) ViewUtils.inflate(getContext(), R.layout.layout_item_title);
        itemTitleLayout.setTitle(title);
        itemTitleLayout.setMoreVisible(true);
        itemTitleLayout.setPadding(itemTitleLayout.getPaddingLeft(), itemTitleLayout.getPaddingTop(), itemTitleLayout.getPaddingRight(), 0);
        itemTitleLayout.setOnMoreClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three known channels map to their own list and download event names and log a
                // "more" click. Any other channel, such as "v3-tencent-game", opens the list with
                // empty action strings and logs nothing here.
                String detailAction = "";
                String downloadAction = "";
                if ("v3-online-recommend".equals(channel)) {
                    detailAction = "30_网游_热门推荐_列表";
                    downloadAction = "30_网游_热门推荐_下载";
                    recordEvent("30_网游_热门推荐_更多");
                } else if ("v3-online-hot".equals(channel)) {
                    detailAction = "30_网游_人气排行_列表";
                    downloadAction = "30_网游_人气排行_下载";
                    recordEvent("30_网游_人气排行_更多");
                } else if ("v3-online-new".equals(channel)) {
                    detailAction = "30_网游_最新上架_列表";
                    downloadAction = "30_网游_最新上架_下载";
                    recordEvent("30_网游_最新上架_更多");
                }
                GameModuleUtils.startGameListActivity(getContext(), title, channel, detailAction, downloadAction);
            }
        });
        viewGroup.addView(itemTitleLayout);
    }

    /**
     * 添加排行榜数据
     */
    private void addRankingView(final List<EntitySimpleAppInfoBean> ranking) {
        // Old views are removed before the empty check, so empty or null data leaves the row blank
        // instead of stale.
        hotRecommendLayout.removeAllViews();
        if (ranking == null || ranking.isEmpty()) {
            return;
        }
        final String eventName = "30_网游_热门推荐_列表";
        final String downloadEventName = "30_网游_热门推荐_下载";
        // The title uses channel "v3-online-hot", so its more link takes that branch in
        // addTitleToGroup. Item clicks still log the hot-recommend names above.
        addTitleToGroup(hotRecommendLayout, false, getContext().getString(R.string.text_OLGame_ranking), "v3-online-hot");
        hotRecommendLayout.addView(createHorizontalView(ranking, false, eventName, downloadEventName));
    }

    /**
     * Builds a scroll view holding one horizontal LinearLayout, with one item view per game added
     * in list order.
     */
    private View createHorizontalView(final List<EntitySimpleAppInfoBean> games, final boolean hideDownload, final String eventName, final String downloadEventName) {
        OLGameHeaderHorizontalScrollView horizontalScrollView = new OLGameHeaderHorizontalScrollView(getContext());
        horizontalScrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        horizontalScrollView.addView(linearLayout);
        int commonMargin = getResources().getDimensionPixelOffset(R.dimen.common_margin);
        // Item gap and vertical margin are converted from dp to pixels for the current screen
        // density.
        int smallMargin = DensityUtils.dip2px(getContext(), 23);
        int verticalMargin = DensityUtils.dip2px(getContext(), 15);
        for (int i = 0; i < games.size(); i++) {
            final EntitySimpleAppInfoBean simpleAppInfoBean = games.get(i);
            // Positions are 1-based for statistics, so the first game logs position 1.
            final int position = i + 1;
            View gameItemView = createGameItemView(simpleAppInfoBean, position, downloadEventName);
            gameItemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGameDetailActivity(getContext(), simpleAppInfoBean.title, String.valueOf(simpleAppInfoBean.appId));
                    recordEventWithPosition(eventName, position);
                }
            });
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // With three games, the left margins are commonMargin, 23dp, 23dp and the right
            // margins are 0, 0, commonMargin. With a single game, the i == 0 branch wins, so it
            // gets no trailing commonMargin.
            if (i == 0) {
                layoutParams.setMargins(commonMargin, verticalMargin, 0, verticalMargin);
            } else if (i == games.size() - 1) {
                layoutParams.setMargins(smallMargin, verticalMargin, commonMargin, verticalMargin);
            } else {
                layoutParams.setMargins(smallMargin, verticalMargin, 0, verticalMargin);
            }
            linearLayout.addView(gameItemView, layoutParams);
        }
        return horizontalScrollView;
    }

    private View createGameItemView(EntitySimpleAppInfoBean simpleAppInfoBean, int position, final String downloadEventName) {
        // Each game gets a fresh view that is bound only to the bean.
        GameInfoVerticalView verticalView = new GameInfoVerticalView(getContext());
        verticalView.setAppInfoBean(simpleAppInfoBean);
        return verticalView;
    }

    /**
     * 填充腾讯游戏组件
     */
    private void fillTencentLayout(List<EntitySimpleAppInfoBean> entityList) {
        final String eventName = "30_网游_热门推荐_列表";
        final String downloadEventName = "30_网游_热门推荐_下载";
        // Clears before the empty check, like addRankingView, so empty data leaves the row blank.
        tencentLayout.removeAllViews();
        if (entityList == null || entityList.isEmpty()) {
            return;
        }
        addTitleToGroup(tencentLayout, true, getContext().getString(R.string.text_OLGame_tencent), "v3-tencent-game");
        tencentLayout.addView(createHorizontalView(entityList, true, eventName, downloadEventName));
    }

    /**
     * 填充网易组件
     */
    private void fillNeteaseLayout(List<EntitySimpleAppInfoBean> entityList) {
        final String eventName = "30_网游_热门推荐_列表";
        final String downloadEventName = "30_网游_热门推荐_下载";
        neteaseLayout.removeAllViews();
        if (entityList == null || entityList.isEmpty()) {
            return;
        }
        addTitleToGroup(neteaseLayout, true, getContext().getString(R.string.text_OLGame_netease), "v3-netease-game");
        neteaseLayout.addView(createHorizontalView(entityList, true, eventName, downloadEventName));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ids of the three shortcut items registered in initViews. Each case
        // opens its screen, then logs its event.
        switch (v.getId()) {
            case R.id.fragment_OLGame_item_game_gift:
                GiftModuleUtils.startGiftActivity(getContext());
                recordEvent("30_网游_游戏礼包");
                break;
            case R.id.fragment_OLGame_item_trade_benefits:
                GameModuleUtils.startGameTradeActivity(getContext());
                recordEvent("30_网游_金劵商城");
                break;
            case R.id.fragment_OLGame_item_beta:
                GameModuleUtils.startGameOpenServiceActivity(getContext());
                recordEvent("30_网游_开服开测");
                break;
        }
    }

    /**
     * 统计点击事件
     */
    private void recordEvent(String action) {
        StatisticsUtils.onEvent(action);
    }

    /**
     * 统计点击事件
     */
    private void recordEventWithPosition(String action, int position) {
        StatisticsUtils.onEvent(action, position);
    }

    /**
     * 设置新闻头部是否自动滚动
     */
    public void setNewsPaperScrolling(boolean isScrolling) {
        if (newsPaperLayout != null) {
            if (isScrolling) {
                newsPaperLayout.startAutoScroll();
            } else {
                newsPaperLayout.stopAutoScroll();
            }
        }
    }

    @Override
    public void onCountdownChanged(boolean start) {
        // Registers tradeBenefitsItem with the shared CountdownManager on every callback, whatever
        // the value of start.
        CountdownManager.getInstance().addView(tradeBenefitsItem);
    }

    @Override
    public void release() {
        // Detaching click listeners lets the item views stop referencing this layout. Later calls
        // that dereference these fields without a null check will fail.
        if (newsPaperLayout != null) {
            newsPaperLayout.removeAllViews();
            newsPaperLayout = null;
        }
        if (giftItem != null) {
            giftItem.setOnClickListener(null);
            giftItem = null;
        }
        if (betaItem != null) {
            betaItem.setOnClickListener(null);
            betaItem = null;
        }
        if (tradeBenefitsItem != null) {
            tradeBenefitsItem.setOnClickListener(null);
            tradeBenefitsItem = null;
        }
    }
}
