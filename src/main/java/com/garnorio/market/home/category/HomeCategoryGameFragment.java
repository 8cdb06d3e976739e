/*
 * Builds the game category screen: a header pager of tab icons, then one block per category with
 * its subcategory links, all in contentLayout inside a scroll view. onAttached loads in two stages
 * using the loaded flag. The tab stage filters the icons and copies them into tabList, which backs
 * the pager adapter. The category stage then appends the blocks. onRefresh clears loaded so a
 * refresh starts again with the tabs.
 */
package com.garnorio.market.home.category;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.adapter.home.HomeCategoryPagerAdapter;
import com.garnorio.market.bean.category.CategoryBean;
import com.garnorio.market.bean.settings.CategoryItemBean;
import com.garnorio.market.helper.TagManager;
import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.manager.config.ConfigManager;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.api.config.IconListRequest;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.network.api.game.category.GameCategoryRequest;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.view.itemview.ItemViewHelper;
import com.garnorio.market.widget.custom.CustomViewPager;
import com.garnorio.market.view.CircleFlowIndicator;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页-分类-游戏
 */
public class HomeCategoryGameFragment extends BaseRefreshFragment {

    /**
     * 列表的滚动控件
     */
    private ScrollView scrollView;
    /**
     * 正常的列表内容容器
     */
    private ViewGroup contentLayout;

    /**
     * 头部轮播图的容器
     */
    private CustomViewPager headerPager;

    /**
     * 轮播图下方的指示器
     */
    private CircleFlowIndicator pagerIndicator;

    /**
     * 头部轮播图使用的适配器
     */
    private HomeCategoryPagerAdapter adapter = new HomeCategoryPagerAdapter();
    /**
     * tab标签列表
     */
    private List<CategoryItemBean> tabList = new ArrayList<>();

    /**
     * 是否已经加载标签数据
     */
    private boolean loaded;

    @Override
    protected void initView(View v) {
        scrollView = (ScrollView) v.findViewById(R.id.fragment_category_scrollview);
        contentLayout = (ViewGroup) v.findViewById(R.id.fragment_category_layout);
        headerPager = (CustomViewPager) v.findViewById(R.id.fragment_category_header_pager);
        pagerIndicator = (CircleFlowIndicator) v.findViewById(R.id.fragment_category_header_indicator);
        // Keeps the circle indicator on the page the user swipes to.
        headerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                pagerIndicator.setSelection(position);
            }
        });
        headerPager.setInRecyclerView(true);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter.setItems(tabList);
        // The adapter is attached here, before any load, so the notifyDataSetChanged call in
        // fillTabs has a pager to update.
        headerPager.setAdapter(adapter);
        loadingLayout.setBackgroundResource(0);
    }

    @Override
    public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Loading happens in two stages. The first call fetches the tabs, sets loaded, then calls
     * itself to fetch the categories. If either stage fails, onLoadFail runs. After a tab failure
     * loaded stays false, so the next load retries the tabs first.
     */
    @Override
    protected void onAttached(final Context context) {
        // 加载tab
        if (!loaded) {
            // The string key selects the server's tab icon list. Only on success does the callback
            // move on to the category stage.
            IconListRequest request = new IconListRequest(mContext, "appicon-v4-fenleidingbubiaoqian", new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    ResponseData responseData = (ResponseData) data;
                    // Assumes the payload is a mutable List of CategoryItemBean, since fillTabs
                    // removes entries through its iterator.
                    fillTabs((List<CategoryItemBean>) responseData.data);
                    // 更新标签后再加载数据
                    loaded = true;
                    // loaded is now true, so this call takes the else branch and fetches the
                    // categories.
                    onAttached(context);
                }

                @Override
                public void onFailure(int failCode, String failMsg) {
                    super.onFailure(failCode, failMsg);
                    onLoadFail();
                }
            });
            addRequest(request);
        } else {
            // 加载分类信息
            GameCategoryRequest request = new GameCategoryRequest(mContext, new NetworkCallback() {
                @Override
                public void onSuccess(Object data) {
                    ResponseData responseData = (ResponseData) data;
                    fillCategories((List<CategoryBean>) responseData.data);
                    // Hides the loading state after the category blocks exist, which makes
                    // mainView visible.
                    onHide();
                }

                @Override
                public void onFailure(int failCode, String failMsg) {
                    super.onFailure(failCode, failMsg);
                    onLoadFail();
                }
            });
            addRequest(request);
        }

    }

    /**
     * 填充tab
     */
    private void fillTabs(List<CategoryItemBean> categoryItemBeanList) {
        // 先移除原本内容
        if (contentLayout.getChildCount() > 2) {
            // Keeps the first two children and drops everything after them. For example, with 9
            // children, children 2 through 8 are removed before the new blocks are added.
            contentLayout.removeViews(2, contentLayout.getChildCount() - 2);
        }
        // 按开关和标签过滤
        for (Iterator<CategoryItemBean> iterator = categoryItemBeanList.iterator(); iterator.hasNext(); ) {
            CategoryItemBean item = iterator.next();
            // Each special action is removed only when its switch is off. The continue skips the
            // TagManager check, because a second iterator.remove on the same element would throw
            // IllegalStateException.
            if ("pojieyouxi".equals(item.action)) {
                if (ConfigManager.getInstance().isCrackGameHidden()) {
                    iterator.remove();
                    continue;
                }
            } else if ("biantaiyouxi".equals(item.action)) {
                if (!ServerConfigUtils.isBtGameEnabled(getContext())) {
                    iterator.remove();
                    continue;
                }
            }
            // Any entry still present is also removed when TagManager filters it.
            if (TagManager.getInstance().isFiltered(item)) {
                iterator.remove();
            }
        }
        // 控制banner
        if (categoryItemBeanList.isEmpty()) {
            headerPager.setVisibility(View.GONE);
            pagerIndicator.setVisibility(View.GONE);
        } else {
            headerPager.setVisibility(View.VISIBLE);
            pagerIndicator.setVisibility(View.VISIBLE);
        }
        // 填充banner
        tabList.clear();
        tabList.addAll(categoryItemBeanList);
        adapter.notifyDataSetChanged();
        // The indicator gets one dot per page. The offscreen limit equals the page count so every
        // page stays created. For example, 5 tabs give a limit of 5, and a count of 0 is raised to
        // 1 by ViewPager.
        pagerIndicator.setCount(adapter.getCount());
        headerPager.setOffscreenPageLimit(adapter.getCount());
    }

    /**
     * 填充内容列表
     */
    private void fillCategories(List<CategoryBean> categoryBeanList) {
        // 生成正常条目
        int innerPosition = 0;
        for (final CategoryBean category : categoryBeanList) {
            // A divider goes before every block except the first when the header is hidden. With 3
            // categories, that is 3 dividers if the header is visible and 2 if it is not.
            if (innerPosition > 0 || headerPager.getVisibility() == View.VISIBLE) {
                ItemViewHelper.addLargeDivider(contentLayout);
            }

            View itemView = ViewUtils.inflate(mContext, R.layout.fragment_category_normal_item);
            // 点击左侧显示全部
            View leftLayout = itemView.findViewById(R.id.fragment_category_normal_item_left);
            // 图标
            ImageView iconImageView = (ImageView) itemView.findViewById(R.id.fragment_category_normal_item_icon);
            TextView nameTextView = (TextView) itemView.findViewById(R.id.fragment_category_normal_item_name);
            // 填充数据
            ImageDisplayHelper.displayImage(category.icon, iconImageView, ImageDisplayHelper.createGameIconOptions());
            nameTextView.setText(category.name);
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackEvent("30_首页_分类_正常分类_" + category.name);
                    // Tapping the left side opens the parent category, with its slug passed for
                    // both slug arguments.
                    HomeModuleUtils.startCategoryActivity(mContext, category.name, category.slug, category.slug);
                }
            });

            // 具体类别
            ViewGroup typeLayout = (ViewGroup) itemView.findViewById(R.id.fragment_category_normal_item_type_layout);
            // 填充文字
            for (final CategoryBean categoryBean : category.children) {
                // Each child category becomes one inflated TextView, added to the block's type
                // layout.
                TextView textView = (TextView) ViewUtils.inflate(mContext, R.layout.fragment_category_normal_item_view);
                textView.setText(categoryBean.name);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A child whose status is 0 still appears, but tapping it does nothing.
                        if (categoryBean.status != 0) {
                            trackEvent("30_首页_分类_正常分类_" + category.name + "_" + categoryBean.name);
                            // Opens the child's slug while keeping the parent's name and slug.
                            HomeModuleUtils.startCategoryActivity(mContext, category.name, categoryBean.slug, category.slug);
                        }
                    }
                });
                typeLayout.addView(textView);
            }

            // The block is added only after all its child links are in place.
            contentLayout.addView(itemView);

            // 下一条
            innerPosition += 1;
        }
    }

    @Override
    public void onRefresh() {
        // Cleared before super.onRefresh so the reload starts again with the tabs.
        loaded = false;
        super.onRefresh();
    }

    @Override
    public void onShow() {
        super.onShow();
        // INVISIBLE hides the content but keeps its layout space while loading is shown.
        mainView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHide() {
        super.onHide();
        mainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoDataTextChanged(CharSequence text) {
        super.onNoDataTextChanged(text);
        // Shows mainView so that the no-data text is visible.
        mainView.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected int getLoadingId() {
        // The loading state is tied to the scroll view that wraps the header and the content.
        return R.id.fragment_category_scrollview;
    }

    @Override
    public String getPageName() {
        return "HomeCategoryGameFragment";
    }

}
