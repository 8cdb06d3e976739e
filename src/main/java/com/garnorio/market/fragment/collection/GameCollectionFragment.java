/*
 * Two-tab pager of collections: the home collection list at index 0 and the user-choice list at 1.
 * setShowChoice picks the tab opened first; it is applied both when the pages are created and on
 * attach, and each selection of tab 1 logs a statistics event.
 */
package com.garnorio.market.fragment.collection;

import android.content.Context;
import android.view.View;

import com.garnorio.market.base.TabFragment;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏合集
 */
public class GameCollectionFragment extends TabFragment {

	// 是否默认显示用户精选
	private boolean isShowChoice = false;

	/**
	 * Must be called before the pages are created and the fragment attaches, since both read this
	 * flag.
	 */
	public void setShowChoice(boolean showChoice) {
		isShowChoice = showChoice;
	}


	@Override
	protected void initView(View view) {
		super.initView(view);
		
	}
	
	@Override
	public void createFragments() {
		addFragment(new HomeCollectionFragment());
		// 用户精选
		addFragment(new UserChoiceCollectionFragment());

		// 默认显示用户精选
		if (isShowChoice) {
			selectTab(1);
		}
	}

	@Override
	protected int getTabTitleArrayId() {
		return R.array.choice_collection_tab;
	}


	@Override
	protected void onAttached(Context context) {
		super.onAttached(context);
		// With the flag set, tab 1 is selected here and in createFragments, so the statistics
		// event can be logged twice when both run.
		selectTab(isShowChoice ? 1 : 0);
	}
	
	@Override
	public void selectTab(int position) {
		super.selectTab(position);
		if (position == 1) {
			StatisticsUtils.onEvent("30_游戏合集_用户精选");
		} 
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tab_viewpager;
	}
	
	@Override
	public String getPageName() {
		return "游戏合集";
	}

}
