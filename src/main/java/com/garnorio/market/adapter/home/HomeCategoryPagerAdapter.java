/*
 * Splits a list of category entries into pager pages of four cells each. Every page inflates a
 * fresh four-cell layout, fills the cells that have entries with an icon, a title and a click that
 * starts the entry's action, and hides the rest. setItems must be called before the pager asks for
 * a count, since a null list throws.
 */
package com.garnorio.market.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.settings.CategoryItemBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

import java.util.List;

public class HomeCategoryPagerAdapter extends PagerAdapter {

    private List<CategoryItemBean> items;

    public void setItems(List<CategoryItemBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // This is size / 4 rounded up: 9 items give (9 + 3) / 4 = 3 pages, 8 give 2 and 0 give 0.
        return (items.size() + 4 - 1) / 4;
    }

    @Override
    public int getItemPosition(Object object) {
        if (items.size() >= 0) {
            // POSITION_NONE makes ViewPager destroy and rebuild every page on
            // notifyDataSetChanged, so a list passed to setItems is shown.
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For page 2 of a 9-item list, start is 8, end is min(12, 9) = 9 and length is 1, so only
        // cell 0 is filled and cells 1 to 3 are hidden below.
        int end = Math.min((position + 1) * 4, items.size());
        int start = position * 4;
        int length = end - start;
        ViewGroup layout = (ViewGroup) ViewUtils.inflate(container.getContext(),
                R.layout.fragment_category_header_item);
        container.addView(layout);
        for (int i = 0; i < length; i++) {
            final CategoryItemBean item = items.get(start + i);
            // Cell i is the layout's i-th direct child, so the layout must have four children in
            // display order.
            View view = layout.getChildAt(i);
            view.setVisibility(View.VISIBLE);
            ImageView iconImageView = (ImageView) view.findViewById(
                    R.id.fragment_category_header_item_content_icon);
            TextView nameTextView = (TextView) view.findViewById(
                    R.id.fragment_category_header_item_content_name);
            ImageDisplayHelper.displayImage(item.iconUrl, iconImageView,
                    ImageDisplayHelper.createGrayOptions());
            nameTextView.setText(item.title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 根据不同类型打开不同页面
                    HomeModuleUtils.startIconAction(v.getContext(), item.action, item.title);
                }
            });
        }
        // 隐藏多余的子控件
        for (; length < 4; length++) {
            View child = layout.getChildAt(length);
            // INVISIBLE keeps the empty cell's space, so the filled cells keep their column
            // positions on the last page.
            child.setVisibility(View.INVISIBLE);
            child.setClickable(false);
        }
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the inflated layout itself, which is why isViewFromObject compares by
        // identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
