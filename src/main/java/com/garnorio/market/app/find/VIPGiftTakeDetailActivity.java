/*
 * Reuses the goods exchange form to collect a VIP peripheral gift. It keeps the parent's layout
 * and field checks, changes the prompt and button text, hides the price icon, and sends the form
 * through VipGiftTakeProtocol instead of the exchange request.
 */
package com.garnorio.market.app.find;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.network.protocols.user.VipGiftTakeProtocol;
import com.garnorio.market.network.NetworkCallback;
import com.yxxinglin.xzid5411.R;

/**
 * VIP周边礼物兑换/领取详情页面
 * 
 */
public class VIPGiftTakeDetailActivity extends GoodExchangeActivity {
	
	@Override
	protected void initLayout() {
		// The parent binds the views first; promptText and exchangeButton are null before this
		// call.
		super.initLayout();
		promptText.setText(getString(R.string.text_vip_peripheral_gift_prompt));
		exchangeButton.setText(getString(R.string.text_btn_take));
	}
	
	@Override
	protected void initData() {
		super.initData();
		setTitle(getString(R.string.text_find_exchange_detail));
	}
	
	@Override
	protected void fillInfo() {
		// The parent fills in the fields and the price first; clearing the compound drawables
		// afterwards removes any icon beside the price.
		super.fillInfo();
		// 隐藏金额的图标
		goodPrice.setCompoundDrawablesWithIntrinsicBounds(null,
				null, null, null);
	}
	
	@Override
	protected void exchange(String name, String address, String phone,String postCode,String qq) {
		VipGiftTakeProtocol takeProtocol = new VipGiftTakeProtocol(activity,
				goodBean.id + "", remarkEdit.getText().toString(), name,
				address, phone,postCode,qq, new NetworkCallback() {
					
					// Unlike the parent's exchange, success finishes the page without notifying
					// ExchangeManager and without checking isFinishing.
					@Override
					public void onSuccess(Object data) {
						// 领取成功，关闭页面
						finish();
					}
					
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(getString(R.string.dlg_exchange_good));
					}
					
					@Override
					public void onFailure(int code, String msg) {
						// 失败提示
						ToastUtils.showToast(activity, msg);

					}
					
					@Override
					public void onFinish() {
						hideLoadingDialog();
					}
				});
		
		takeProtocol.execute();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_point_good_exchange;
	}
	
}
