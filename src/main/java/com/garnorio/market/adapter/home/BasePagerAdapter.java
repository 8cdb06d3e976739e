package com.garnorio.market.adapter.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a list: each page inflates getLayoutId() and is bound by bindItemView.
 * With more than one item (or singleLoop set) the pages repeat, so a pager can scroll on
 * without end; page positions are folded back into the list.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    private static final int LOOP_TIMES = 1000;

    protected Context context;
    protected List<T> dataList;
    protected String link;
    protected boolean singleLoop;
    protected String statisticsKey = "首页_广告";

    public BasePagerAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /** The target shown by the pager's "more" link, kept for the subclasses. */
    public void setLink(String link) {
        this.link = link;
    }

    /** Whether a single item also loops. */
    public void setSingleLoop(boolean singleLoop) {
        this.singleLoop = singleLoop;
    }

    @Override
    public int getCount() {
        int size = dataList == null ? 0 : dataList.size();
        if (size > 1 || (size == 1 && singleLoop)) {
            return size * LOOP_TIMES;
        }
        return size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = position % dataList.size();
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        bindItemView(itemView, index, dataList.get(index));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after notifyDataSetChanged, since the list is refilled in place.
        return POSITION_NONE;
    }

    protected abstract int getLayoutId();

    protected abstract void bindItemView(View itemView, int position, T entity);
}
