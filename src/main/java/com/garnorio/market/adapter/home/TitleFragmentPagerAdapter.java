package com.garnorio.market.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.garnorio.market.base.TitleFragment;

import java.util.List;

/**
 * Pages of a tab page: the fragments of the given list (the list may still grow; call
 * notifyDataSetChanged), titled by each fragment's title resource or title.
 */
public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<TitleFragment> fragments;

    public TitleFragmentPagerAdapter(FragmentManager fm, List<TitleFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? PagerAdapter.POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TitleFragment fragment = fragments.get(position);
        if (fragment.getTitleResId() != 0 && fragment.getContext() != null) {
            return fragment.getContext().getString(fragment.getTitleResId());
        }
        return fragment.getTitle();
    }
}
