/*
 * Shows the tools screen. In initLayout it places a HelperFragment, prepared with lazyLoad, into
 * the frame container of layout_framelayout, while initData sets the title from a string resource.
 */
package com.garnorio.market.app.settings;

import android.support.v4.app.FragmentTransaction;

import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.d.assist.HelperFragment;
import com.yxxinglin.xzid5411.R;

public class HelperActivity extends BaseActionbarActivity {

	@Override
	protected void initData() {
		setTitle(getString(R.string.text_user_app_tools));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_framelayout;
	}

	@Override
	protected void initLayout() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		HelperFragment helperFragment = new HelperFragment();
		helperFragment.lazyLoad(activity);
		fragmentTransaction.add(R.id.layout_framelayout, helperFragment);
		fragmentTransaction.commit();
	}

}
