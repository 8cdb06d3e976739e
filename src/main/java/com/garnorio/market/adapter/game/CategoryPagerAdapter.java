/*
 * Splits a flat list of game categories into pages of six and shows each page as one view in a
 * ViewPager, with one TextView per category. setCategories rebuilds the pages, updates the page
 * indicator and notifies the pager. instantiateItem then inflates a page and binds its cells, and
 * destroyItem removes it again. Tapping a named category with a nonzero id opens the category
 * screen with the channel name given through setChannelName.
 */
package com.garnorio.market.adapter.game;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.market.bean.category.CategoryBean;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.view.CircleFlowIndicator;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分类适配器
 */
public class CategoryPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Each inner list is one page. All pages but the last hold exactly six categories; the last is
     * padded as setCategories describes.
     */
    private List<ArrayList<CategoryBean>> pages;
    /**
     * Read when a category is tapped, not when the page is built, so a later setChannelName also
     * affects pages already shown.
     */
    private String channelName;

    public CategoryPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        pages = new ArrayList<>();
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Rebuilds all pages from the list, starting a new page at every index divisible by six.
     * Example: 14 categories give pages of 6, 6 and 2 items. An empty list leaves no pages, so the
     * indicator gets a count of zero.
     */
    public void setCategories(List<CategoryBean> list, CircleFlowIndicator indicator) {
        pages.clear();
        ArrayList<CategoryBean> item = null;
        for (int i = 0; i < list.size(); i++) {
            if (i % 6 == 0) {
                item = new ArrayList<>();
                pages.add(item);
            }
            // item is not null here because index 0 always opens the first page.
            item.add(list.get(i));
        }
        if (item != null) {
            // Pads the last page with blank categories until it has seven entries, so the 2-item
            // page above gains 5 and a full 6-item page gains one. Only indices 0 to 5 are bound
            // in instantiateItem, so the seventh entry is never shown.
            for (int i = item.size(); i <= 6; i++) {
                item.add(new CategoryBean());
            }
        }
        // 设置指示器
        indicator.setCount(getCount());
        // Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
        // re-create every page.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after the categories change, so existing page views are not reused.
        return POSITION_NONE;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the root view returned by instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container explicitly below; the tag records
        // the page index.
        View rootView = inflater.inflate(R.layout.layout_online_game_header_category_item, null);
        rootView.setTag(position);

        List<CategoryBean> data = pages.get(position);
        // Cells are chosen by index, and entries past index 5 have no cell and are skipped.
        for (int i = 0; i < data.size(); i++) {
            final CategoryBean category = data.get(i);
            TextView categoryView = null;
            if (i == 0) {
                categoryView = (TextView) rootView.findViewById(R.id.layout_online_game_header_category_item_0);
            } else if (i == 1) {
                categoryView = (TextView) rootView.findViewById(R.id.layout_online_game_header_category_item_1);
            } else if (i == 2) {
                categoryView = (TextView) rootView.findViewById(R.id.layout_online_game_header_category_item_2);
            } else if (i == 3) {
                categoryView = (TextView) rootView.findViewById(R.id.layout_online_game_header_category_item_3);
            } else if (i == 4) {
                categoryView = (TextView) rootView.findViewById(R.id.layout_online_game_header_category_item_4);
            } else if (i == 5) {
                categoryView = (TextView) rootView.findViewById(R.id.layout_online_game_header_category_item_5);
            }
            if (categoryView != null) {
                if (TextUtils.isEmpty(category.name)) {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the other cells
                    // keep their positions.
                    categoryView.setVisibility(View.INVISIBLE);
                } else {
                    categoryView.setText(category.name);
                    categoryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Entries with id 0 are shown but ignore taps; the category is opened
                            // by its slug, not its id.
                            if (category.id != 0) {
                                HomeModuleUtils.startCategoryActivity(context, channelName,
                                        category.slug, "standard-wangluoyouxi");
                            }
                        }
                    });
                    categoryView.setVisibility(View.VISIBLE);
                }
            }
        }
        container.addView(rootView);
        return rootView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with the root view that instantiateItem returns.
        return view == object;
    }
}
