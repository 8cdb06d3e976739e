/*
 * Shows bookmarked games in a white pull-to-refresh list built by UserMarkGameAdapter, fetched
 * with GameBookmarkRequest in pages of 10. onAttached loads page 1 into listCallback.
 * loadNextIfNeeded runs the base step first and then requests the current page into loadCallback.
 */
package com.garnorio.market.user.collection;

import android.content.Context;
import android.view.View;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemClickListener;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.market.user.adapter.mark.UserMarkGameAdapter;
import com.garnorio.market.bean.user.mark.EntityUserMarkAppBean;
import com.garnorio.market.base.BaseCommentListFragment;
import com.garnorio.market.network.request.bookmark.GameBookmarkRequest;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏合集fragment
 */
public class UserMarkGameFragment extends BaseCommentListFragment<EntityUserMarkAppBean> implements OnItemClickListener, OnItemActionListener {
	
	@Override
	protected void initView(View v) {
		super.initView(v);
		recyclerView.setBackgroundColor(getResources().getColor(R.color.common_white));
	}

	@Override
	protected BaseRecyclerAdapter<EntityUserMarkAppBean> createAdapter() {
		// The fragment is both the click listener and the action listener for the adapter's rows,
		// which is why it implements both interfaces.
		return new UserMarkGameAdapter().setOnItemClickListener(this).setOnItemActionListener(this);
	}

	@Override
	protected void onAttached(Context context) {
		GameBookmarkRequest gameBookmarkRequest = new GameBookmarkRequest(context, 1, 10, listCallback);
		requestData(gameBookmarkRequest);
	}

	@Override
	protected void loadNextIfNeeded() {
		super.loadNextIfNeeded();
		// Built after super.loadNextIfNeeded(), so it uses whatever value page holds once the base
		// step has run.
		GameBookmarkRequest gameBookmarkRequest = new GameBookmarkRequest(mContext, page, 10, loadCallback);
		requestData(gameBookmarkRequest);
	}

	@Override
	protected CharSequence getEmptyText() {
		return getString(R.string.nodata_user_collection_game);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_recycleview_pull;
	}

	@Override
	public String getPageName() {
		return "UserMarkGameFragment";
	}
}
