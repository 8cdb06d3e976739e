/*
 * Shows the helper web page with a text item in the action bar that opens the feedback screen.
 * onActionbarReady runs the base setup first and then appends the feedback item. onMenuItemClick
 * sends that item's id to the feedback page and hands every other id to WebViewActivity.
 */
package com.garnorio.market.app.find;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.utils.startactivity.SettingsModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 助手页面
 * 
 */
public class AppHelperActivity extends WebViewActivity {
	
	@Override
	public void onActionbarReady() {
		super.onActionbarReady();
		ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) ViewUtils.inflate(activity,R.layout.layout_actionbar_menu_text);
		menuTextView.setText(R.string.text_goto_feed_back);
		// onMenuItemClick compares against the id set here to choose the feedback branch.
		menuTextView.setMenuItemId(R.id.action_menu_feedback);
		addMenuItems(new ActionbarMenuItem[]{menuTextView});
	}
	
	/**
	 * The feedback item opens the feedback page; other items (the page's share) go to the base.
	 */
	@Override
	public void onMenuItemClick(int id) {
		if (R.id.action_menu_feedback == id) {
			SettingsModuleUtils.startFeedbackActivity(activity);
		} else {
			super.onMenuItemClick(id);
		}
	}
}
