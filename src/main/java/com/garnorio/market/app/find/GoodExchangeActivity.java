/*
 * Shows a points-shop good from the intent extra "good", prefills the receiver fields, checks them
 * and submits an exchange request. initLayout binds the views and registers this page as a
 * user-info listener, which onDestroy removes. initData then reads the good and calls fillInfo, so
 * goodBean is set before fillInfo or exchange use it. A click on the exchange button runs submit,
 * which checks the fields and calls exchange. Subclasses override fillInfo and exchange to reuse
 * the form for other requests.
 */
package com.garnorio.market.app.find;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.ToastUtils;
import com.garnorio.market.app.base.BaseActionbarActivity;
import com.garnorio.market.bean.find.EntityGoodExchangeBean;
import com.garnorio.market.bean.user.UserStatusBean;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocols.find.goods.GoodExchangeProtocol;
import com.garnorio.market.observer.points.ExchangeManager;
import com.garnorio.market.observer.user.UserInfoNotifier;
import com.garnorio.market.utils.file.ActivityUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

/**
 * 商品兑换详情
 * 
 */
public class GoodExchangeActivity extends BaseActionbarActivity implements UserInfoNotifier.UserInfoListener{

	protected ImageView goodImage;
	protected TextView goodName;
	protected TextView goodNumber;
	protected TextView goodPrice;
	protected TextView promptText;
	protected EditText nameEdit;
	protected EditText addressEdit;
	protected EditText phoneEdit;
	protected EditText postCodeEdit;
	protected EditText qqEdit;
	protected EditText remarkEdit;
	protected TextView exchangeButton;

	protected EntityGoodExchangeBean goodBean;

	@Override
	protected void initLayout() {
		goodImage = (ImageView) findViewById(R.id.layout_exchange_img);
		goodName = (TextView) findViewById(R.id.layout_exchange_good_name);
		goodNumber = (TextView) findViewById(R.id.layout_exchange_good_number);
		goodPrice = (TextView) findViewById(R.id.layout_exchange_good_price);
		promptText = (TextView) findViewById(R.id.text_find_good_promt);
		nameEdit = (EditText) findViewById(R.id.layout_exchange_take_name);
		addressEdit = (EditText) findViewById(R.id.layout_exchange_take_address);
		phoneEdit = (EditText) findViewById(R.id.layout_exchange_take_phone);
		postCodeEdit = (EditText) findViewById(R.id.layout_exchange_take_post_code);
		qqEdit = (EditText) findViewById(R.id.layout_exchange_take_qq);
		remarkEdit = (EditText) findViewById(R.id.layout_exchange_remark);
		exchangeButton = (TextView) findViewById(R.id.layout_exchange_btn);
		// The activity itself is the click listener; onClick picks out this button by its id.
		exchangeButton.setOnClickListener(this);
		// The listener is registered here and removed in onDestroy. While it is registered, each
		// user-info change overwrites the receiver fields through onUserInfoChanged.
		UserInfoNotifier.getInstance().addListener(this);
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.text_find_exchange_detail));
		goodBean = this.getIntent()
				.getParcelableExtra("good");
		fillInfo();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.layout_exchange_btn) {
			submit();
		}
	}

	protected void fillInfo() {
		goodName.setText(goodBean.title);
		// The count is turned into a string before formatting, so the format resource receives it
		// as text.
		goodNumber.setText(String.format(
				getString(R.string.text_find_good_exchange_number), goodBean.number
						+ ""));
		goodPrice.setText(goodBean.price + "");
		ImageDisplayHelper.displayImage(goodBean.icon, goodImage, ImageDisplayHelper.createGameIconOptions());
		// 预填收货人信息
		nameEdit.setText(goodBean.receiverName);
		addressEdit.setText(goodBean.receiverAddress);
		phoneEdit.setText(goodBean.receiverPhone);
		postCodeEdit.setText(goodBean.receiverPostCode);
		qqEdit.setText(goodBean.receiverQq);
	}

	/**
	 * 检测是否填写后提交
	 */
	private void submit() {
		// The checks run in the order name, address, phone, post code, QQ and stop at the first
		// one that fails; nothing is sent in that case. The values passed on are trimmed, so " abc
		// " becomes "abc".
		if (!ActivityUtils.checkName((TextView) nameEdit)) {
			return;
		}
		if (!ActivityUtils.checkAddress((TextView) addressEdit)) {
			return;
		}
		if (!ActivityUtils.checkPhone((TextView) phoneEdit)) {
			return;
		}
		if (!ActivityUtils.checkPostCode((TextView) postCodeEdit)) {
			return;
		}
		if (!ActivityUtils.checkQq(qqEdit)) {
			return;
		}
		exchange(nameEdit.getText().toString().trim(), addressEdit.getText()
				.toString().trim(), phoneEdit.getText().toString().trim(),postCodeEdit.getText().toString().trim(),qqEdit.getText().toString().trim());
	}

	/**
	 * 兑换
	 */
	protected void exchange(String name, String address, String phone,String postCode,String qq) {
		// The good id is sent as a string, and the remark is passed untrimmed, unlike the other
		// fields. onStart shows the loading dialog and onFinish hides it, around the request.
		GoodExchangeProtocol exchangeProtocol = new GoodExchangeProtocol(activity,
				goodBean.id + "", remarkEdit.getText().toString(), name,
				address, phone,postCode,qq, new NetworkCallback() {

					@Override
					public void onSuccess(Object data) {
						// 积分商城刷新用户积分
						ExchangeManager.getInstance().notifyExchanged();
						// finish is skipped when the page is already finishing, so a late response
						// does not finish it a second time.
						if (!isFinishing()) {
							finish();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog(getString(R.string.dlg_exchange_good));
					}

					@Override
					public void onFailure(int code, String msg) {
						if (!isFinishing()) {
							// 页面未关闭时提示失败信息
							ToastUtils.showToast(activity, msg);
						}
					}

					@Override
					public void onFinish() {
						hideLoadingDialog();
					}
				});

		exchangeProtocol.execute();
	}

	@Override
	public void onUserInfoChanged() {
		if (!isFinishing()) {
			// Replaces whatever the user typed with the saved session values; this is skipped once
			// the page is finishing.
			UserStatusBean userSessionBean = UserSessionManager.getInstance().getUserStatus();
			nameEdit.setText(userSessionBean.name);
			addressEdit.setText(userSessionBean.address);
			phoneEdit.setText(userSessionBean.phone);
			postCodeEdit.setText(userSessionBean.postCode);
			qqEdit.setText(userSessionBean.qq);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserInfoNotifier.getInstance().removeListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_point_good_exchange;
	}

}
