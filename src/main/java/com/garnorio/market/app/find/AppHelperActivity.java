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
	
	/**
	 * Runs the base actionbar setup first, then adds one text item that opens feedback.
	 */
	@Override
	public void onActionbarReady() {
		super.onActionbarReady();
		ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) ViewUtils.inflate(activity,R.layout.layout_actionbar_menu_text);
		menuTextView.setText(R.string.text_goto_feed_back);
		addMenuItems(new ActionbarMenuItem[]{menuTextView});
	}
	
	/**
	 * Ignores the id, so any menu click opens the feedback page.
	 */
	@Override
	public void onMenuItemClick(int id) {
		SettingsModuleUtils.startFeedbackActivity(activity);
	}
}
