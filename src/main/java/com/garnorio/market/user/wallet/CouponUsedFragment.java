/*
 * Lists used coupons ten per page. UsedCouponRequest loads page 1 into listCallback, and further
 * pages come from WalletCouponRequest with the "used" type into loadCallback. The recycler gets a
 * transparent divider drawable and a zero-sized header view before updateDividerHeight runs.
 */
package com.garnorio.market.user.wallet;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.user.CouponAdapter;
import com.garnorio.market.bean.user.CouponBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.protocol.user.coupon.UsedCouponRequest;
import com.garnorio.market.network.protocol.wallet.WalletCouponRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 已过期的代金券
 */
public class CouponUsedFragment extends RecyclerListFragment<CouponBean> {

	@Override
	protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
		super.onRecyclerViewReady(recyclerView);
		recyclerView.setHorizontalDrawable(getResources().getDrawable(R.color.common_transparent));
		// A zero-by-zero header occupies no space in the list.
		View headerView = new View(mContext);
		headerView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		recyclerView.addHeaderView(headerView);
		updateDividerHeight();
	}

	@Override
	protected BaseRecyclerAdapter<CouponBean> createAdapter() {
		return new CouponAdapter();
	}

	@Override
	protected void onAttached(Context context) {
		addRequest(new UsedCouponRequest(context, 1, 10, listCallback));
	}

	@Override
	protected int getNoDataImageId() {
		return R.drawable.ic_loading_no_money;
	}

	@Override
	protected CharSequence getEmptyText() {
		return getString(R.string.nodata_coupon_used);
	}

	@Override
	protected void loadNextIfNeeded() {
		super.loadNextIfNeeded();
		// Paging switches to WalletCouponRequest, while the first page came from
		// UsedCouponRequest.
		addRequest(
				new WalletCouponRequest(
						mContext, "used",
						page,
						10,
						loadCallback));
	}

	@Override
	public String getPageName() {
		return "UseWalletCouponOutDataFragment";
	}
}
