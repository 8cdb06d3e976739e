/*
 * Lists the user's usable coupons and shows how many will soon expire. The first page comes from
 * CouponCanUseRequest, whose CouponPageBean is split in two: willExpiryCount drives the counter
 * text, and the list is rewrapped in a ResponseData for listCallback. Later pages come from
 * WalletCouponRequest with the "canUse" type and go straight into loadCallback. As a result, only
 * the first page updates the expiry count.
 */
package com.garnorio.market.user.wallet;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.user.CouponAdapter;
import com.garnorio.market.bean.coupon.CouponPageBean;
import com.garnorio.market.bean.user.CouponBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.protocol.coupon.CouponCanUseRequest;
import com.garnorio.market.network.protocol.wallet.WalletCouponRequest;
import com.garnorio.market.utils.response.ResponseData;
import com.yxxinglin.xzid5411.R;

/**
 * 可以使用的代金券
 */
public class CouponCanUseFragment extends RecyclerListFragment<CouponBean> {

	/**
	 * 即将过期的券数目
	 */
	private TextView expiryCountView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_coupon_can_use;
	}

	@Override
	protected int getLoadingId() {
		return R.id.activity_user_coupon_can_use;
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		expiryCountView = (TextView) v.findViewById(R.id.activity_user_coupon_will_expiry_count);
	}

	@Override
	protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
		super.onRecyclerViewReady(recyclerView);
		// A zero-by-zero header view takes no space in the list; it is added before
		// updateDividerHeight runs.
		View headerView = new View(mContext);
		headerView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		recyclerView.addHeaderView(headerView);
		recyclerView.setHorizontalDrawable(getResources().getDrawable(R.color.common_transparent));
		updateDividerHeight();
	}

	@Override
	protected BaseRecyclerAdapter<CouponBean> createAdapter() {
		return new CouponAdapter();
	}

	@Override
	protected void onAttached(Context context) {
		addRequest(new CouponCanUseRequest(context, 1, 10, new NetworkCallback() {
			@Override
			public void onSuccess(Object data) {
				// Both casts are unchecked, so data must be a ResponseData whose data field is a
				// CouponPageBean.
				ResponseData listData = (ResponseData) data;
				CouponPageBean listBean = (CouponPageBean) listData.data;
				// 更新即将过期的券数目
				updateExpiryCount(listBean.willExpiryCount);
				// The response code is kept and only the list is passed on, so the base list logic
				// receives the same shape as a plain list request.
				listCallback.onSuccess(new ResponseData(listData.code, listBean.list));
			}

			@Override
			public void onFailure(int failCode, String failMsg) {
				// A failure goes to onLoadFail instead of listCallback, so the list callback never
				// sees this request fail.
				onLoadFail();
			}
		}));
	}

	@Override
	protected int getNoDataImageId() {
		return R.drawable.ic_loading_no_money;
	}

	@Override
	protected CharSequence getEmptyText() {
		return getString(R.string.nodata_coupon_can_use);
	}


	/**
	 * 更新即将过期的数目
	 */
	private void updateExpiryCount(int expiryCount) {
		// The text is set in both branches, but it is visible only for a positive count; for 0 the
		// view is GONE and takes no space.
		if (expiryCount > 0) {
			expiryCountView.setVisibility(View.VISIBLE);
		} else {
			expiryCountView.setVisibility(View.GONE);
		}
		expiryCountView.setText(getString(R.string.text_formatted_coupon_will_expiry_count, String.valueOf(expiryCount)));
	}

	@Override
	protected void loadNextIfNeeded() {
		super.loadNextIfNeeded();
		// Paging uses a different request from the first page, with the "canUse" type and ten rows
		// per page.
		addRequest(new WalletCouponRequest(
				mContext, "canUse",
				page,
				10,
				loadCallback));
	}

	@Override
	public String getPageName() {
		return "UseWalletCouponCanUseFragment";
	}
}
