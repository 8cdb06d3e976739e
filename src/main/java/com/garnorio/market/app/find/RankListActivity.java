/*
 * Shows a ranking page with two pages, total ranking and weekly active ranking, switched by two
 * tabs. initFragments adds the total fragment first and the active one second. That order makes
 * page 0 the total ranking and page 1 the active ranking for onTabChanged and onClick. initData
 * opens page 0. The action bar item sends the user to the certification page through a login
 * check.
 */
package com.garnorio.market.app.find;

import android.view.View;
import android.widget.TextView;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.base.BasePagerActivity;
import com.garnorio.market.fragment.points.ActiveRankFragment;
import com.garnorio.market.fragment.points.TotalRankFragment;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 活跃榜
 * 
 * 
 */
public class RankListActivity extends BasePagerActivity {

	// 活跃榜、总榜标签及规则提示
	private TextView activeTab, totalTab, ruleToast;

	// 总排行
	private TotalRankFragment totalFragment;

	// 活跃周排行
	private ActiveRankFragment activeFragment;

	@Override
	public void onActionbarReady() {
		ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) ViewUtils.inflate(activity,
				R.layout.layout_actionbar_menu_text);
		menuTextView.setText(R.string.text_request_auth);
		menuTextView.setMenuItemId(R.id.action_menu_register);
		addMenuItems(new ActionbarMenuItem[]{menuTextView});
	}

	/**
	 * Every menu id is handled the same way: after the base handling, the auth page is opened
	 * through MarketApplication.checkLogin with the runnable below.
	 */
	@Override
	public void onMenuItemClick(int id) {
		super.onMenuItemClick(id);
		MarketApplication.checkLogin(new Runnable() {
			@Override
			public void run() {
				FindModuleUtils.startAuthActivity(activity);
			}
		}, true);
	}

	@Override
	protected void initFragment() {
		activeTab = (TextView) findViewById(R.id.tab_active_rank);
		totalTab = (TextView) findViewById(R.id.tab_total_rank);
		ruleToast = (TextView) findViewById(R.id.layout_rank_toast);
		activeTab.setOnClickListener(this);
		totalTab.setOnClickListener(this);
	}

	@Override
	protected void initFragments() {
		totalFragment = new TotalRankFragment();
		activeFragment = new ActiveRankFragment();
		addFragment(totalFragment);
		addFragment(activeFragment);
	}

	@Override
	protected void onTabChanged(int position, boolean isChanged) {
		if (position == 0) {
			totalTab.setSelected(isChanged);
			if (isChanged) {
				totalFragment.lazyLoad(activity);
				// 提示
				ruleToast.setText(R.string.text_rank_total_rule);
			}
		} else if (position == 1) {
			activeTab.setSelected(isChanged);
			if (isChanged) {
				activeFragment.lazyLoad(activity);
				// 提示
				ruleToast.setText(R.string.text_rank_week_rule);
			}
		}
	}

	@Override
	protected void initData() {
		setTitle(R.string.text_rank_list);
		setCurrentPage(0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tab_active_rank) {
			setCurrentPage(1);
		} else if (id == R.id.tab_total_rank) {
			setCurrentPage(0);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_active_rank_list;
	}

}
