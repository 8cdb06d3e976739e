/*
 * Hosts VipGiftFragment in a single frame layout on the VIP peripheral-gift page. The fragment is
 * lazy-loaded and given a null category id before it is added. The action bar text item opens the
 * collection-record page for any menu id, and each resume clears notification 6.
 */
package com.garnorio.market.app.find;

import com.garnorio.common.ViewUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.fragment.points.VipGiftFragment;
import com.garnorio.market.utils.push.NotificationHelper;
import com.garnorio.market.utils.startactivity.FindModuleUtils;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.garnorio.market.widget.actionbar.menu.ActionbarMenuTextView;
import com.yxxinglin.xzid5411.R;

/**
 * VIP周边礼物页面
 * 
 * 
 */
public class VIPGiftActivity extends BaseActionbarActivity {


	@Override
	protected void initFragment() {
		VipGiftFragment vipGiftFragment = new VipGiftFragment();
		vipGiftFragment.lazyLoad(activity);
		// The cast gives the null argument the type String for the call to setCategoryId.
		vipGiftFragment.setCategoryId((String) null);
		fragmentManager.beginTransaction().add(R.id.layout_framelayout, vipGiftFragment).commit();
	}

	@Override
	protected void initLayout() {
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.text_vip_peripheral_gift));
	}

	@Override
	public void onActionbarReady() {
		super.onActionbarReady();
		ActionbarMenuTextView menuTextView = (ActionbarMenuTextView) ViewUtils.inflate(activity,R.layout.layout_actionbar_menu_text);
		menuTextView.setText(R.string.text_vip_take_notes);
		menuTextView.setMenuItemId(R.id.action_menu_register);
		addMenuItems(new ActionbarMenuItem[]{menuTextView});
	}

	@Override
	public void onMenuItemClick(int id) {
		// 领取记录
		FindModuleUtils.startVIPAmbitusTakeNotesActivity(activity);
	}

	@Override
	protected void onResumeExtra() {
		super.onResumeExtra();
		// The notification is cleared on every resume, not only when the page first opens.
		NotificationHelper.cancelNotification(activity, 6);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_framelayout;
	}

}
