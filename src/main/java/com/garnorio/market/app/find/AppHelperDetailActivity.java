/*
 * Shows one game's helper web page, with an action bar that can show the game's icon and always
 * shows a share button. The intent extras icon, id and appTitle are read in beforeSetContent. That
 * runs before initData builds the ShareHelper and loads share info into it, and before
 * onActionbarReady decides which items to add. A share click opens the helper's dialog, any other
 * item opens the game detail page, and activity results are passed to the helper.
 */
package com.garnorio.market.app.find;

import android.content.Intent;
import android.text.TextUtils;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.WebViewActivity;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.user.share.ShareHelper;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuGameIconView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuImageView;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.yxxinglin.xzid5411.R;

public class AppHelperDetailActivity extends WebViewActivity {

	// 分享
	private ShareHelper shareHelper;
	
	// 游戏图标
	private String icon;

	// 游戏id
	private String gameId;

	// 游戏标题
	private String appTitle;
	
	@Override
	protected void beforeSetContent() {
		super.beforeSetContent();
		// These are read here so the fields are set before initData and onActionbarReady use them;
		// a missing extra leaves its field null.
		icon = this.getIntent().getStringExtra("icon");
		gameId = this.getIntent().getStringExtra("id");
		appTitle = this.getIntent().getStringExtra("appTitle");
	}

	@Override
	protected void initData() {
		super.initData();
		// 分享助手
		shareHelper = new ShareHelper(activity);
		// shareWith does nothing while shareHelper is null, so the helper has to be created first.
		// titleText + "" turns a null title into the text "null".
		shareWith(gameId,titleText + "", "超全攻略、洗点模拟器尽在星河盒子", url);
	}

	@Override
	public void onActionbarReady() {
		super.onActionbarReady();
		// The game icon item is added only when icon and gameId are non-empty and gameId is not "0". The share item
		// is always added after it.
		if (TextUtils.isEmpty(icon) == false && TextUtils.isEmpty(gameId) == false && !"0".equals(gameId)) {
			ActionbarMenuGameIconView gameIconView = (ActionbarMenuGameIconView) ViewUtils.inflate(activity,
					R.layout.layout_actionbar_menu_icon_app_detail);
			// 12.5 dp is converted to pixels for the device density and applied on all four sides.
			int padding = DensityUtils.dip2px(activity, 12.5f);
			gameIconView.setPadding(padding, padding, padding, padding);
			// 显示图标
			ImageDisplayHelper.displayImage(icon, gameIconView, ImageDisplayHelper.createPlaceholderOptions());
			addMenuItems(new ActionbarMenuItem[]{gameIconView});
		}
		ActionbarMenuImageView menuImageView = (ActionbarMenuImageView) ViewUtils.inflate(activity,
				R.layout.layout_actionbar_menu_icon);
		menuImageView.setImageResource(R.drawable.lion_nav_share);
		menuImageView.setMenuItemId(R.id.action_menu_share);
		addMenuItems(new ActionbarMenuItem[]{menuImageView});
		
	}


	@Override
	public void onMenuItemClick(int id) {
		// The share id opens the share dialog. Every other id goes to the game detail page with
		// appTitle (the text "null" when the extra was absent) and gameId.
		if (R.id.action_menu_share == id) {
			share();
		} else {
			// 打开游戏详情页面
			GameModuleUtils.startGameDetailActivity(activity, appTitle + "", gameId);
		}
	}

	/**
	 * 分享
	 */
	public void share() {
		if (shareHelper != null) {
			shareHelper.showShareDialog();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (shareHelper != null) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 设置分享内容
	 */
	public void shareWith(String id,String version, String tilte, String summer) {
		if (shareHelper != null) {
			shareHelper.setShareInfo(id,version, tilte, summer, false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shareHelper.release();
	}

}
