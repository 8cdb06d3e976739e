/*
 * Lists the user's points-exchange history ten per page through PointsExchangeHistoryRequest. Page
 * 1 is requested on attach into listCallback, and later pages go into loadCallback using the base
 * class's page counter. initView also fills a notice TextView with a fixed string resource.
 */
package com.garnorio.market.user.wallet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.adapter.user.PointsExchangeHistoryAdapter;
import com.garnorio.market.bean.user.EntityUserPointsExchangeBean;
import com.garnorio.market.base.RecyclerListFragment;
import com.garnorio.market.network.protocol.user.points.PointsExchangeHistoryRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 积分兑换历史
 */
public class PointsHisFragment extends RecyclerListFragment<EntityUserPointsExchangeBean> {

	// 兑换提示
	private TextView noticeText;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_points_exchange_his;
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		// The notice text is set once here from a resource, not from any response.
		noticeText= (TextView) v.findViewById(R.id.activity_user_points_exchange_his_item_qq);
		noticeText.setText(R.string.text_exchange_notice_1);
	}

	@Override
	protected void onRecyclerViewReady(CustomRecyclerView recyclerView) {
		super.onRecyclerViewReady(recyclerView);
		updateDividerHeight();
		recyclerView.setHorizontalDrawable(getResources().getDrawable(R.color.common_transparent));
	}

	@Override
	protected BaseRecyclerAdapter<EntityUserPointsExchangeBean> createAdapter() {
		return new PointsExchangeHistoryAdapter();
	}

	@Override
	protected void onAttached(Context context) {
		super.onAttached(context);
		addRequest(new PointsExchangeHistoryRequest(context, 1, 10, listCallback));
	}

	@Override
	protected CharSequence getEmptyText() {
		return getString(R.string.nodata_goods);
	}

	@Override
	protected void loadNextIfNeeded() {
		super.loadNextIfNeeded();
		// super.loadNextIfNeeded runs before the request is built, so page holds the value the
		// base class leaves.
		addRequest(new PointsExchangeHistoryRequest(mContext, page, 10, loadCallback));
	}

	@Override
	public String getPageName() {
		return "UserWalletPointsHisFragment";
	}
}
