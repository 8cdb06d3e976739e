/*
 * Shows the logged-in user's followed sections and, below them, recommended sections that the user
 * does not already follow. loadData does nothing when the user is logged out. Otherwise it takes
 * the followed list from the Single cache when the cache has one, or requests it and stores the
 * result in that cache. The recommended list is requested only while recommendList is empty. Each
 * source sets its own flag and calls updateViews, which waits until both flags are set before it
 * filters the recommendations against the cache and sets the visibility of the lists, the
 * recommend block and the empty view. In pick mode, clicking a followed section returns that
 * section to the calling activity and finishes it.
 */
package com.garnorio.market.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.community.CommunityPlateListAdapter;
import com.garnorio.market.community.PlateClickListener;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.cache.Single;
import com.garnorio.market.base.BaseRefreshFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.community.MyFollowSectionListRequest;
import com.garnorio.market.network.request.community.RecommendSectionListRequest;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.observer.community.PlateEventManager;
import com.garnorio.market.observer.community.PlateEventListener;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子
 */
public class CommunityPlateMyFragment extends BaseRefreshFragment implements
		PlateEventListener.Listener, LoginStateManager.LoginListener, LogoutEventManager.LogoutListener {

	private CustomRecyclerView myRecyclerView;

	private CustomRecyclerView recommendRecyclerView;

	private View emptyView;

	private View recommendLayout;

	/** 我的关注 **/
	private CommunityPlateListAdapter myAdapter;

	/** 推荐 **/
	private CommunityPlateListAdapter recommendAdapter;

	/**
	 * Filled by a successful recommend request and never emptied by anything except the next
	 * successful request, so later loadData calls reuse it with no network call.
	 */
	private ArrayList<EntityCommunityPlateItemBean> recommendList = new ArrayList<>();

	/**
	 * Never reset once true, so after the first recommend load only followLoaded gates
	 * updateViews.
	 */
	private boolean recommendLoaded;

	/**
	 * Reset at the start of each logged-in loadData, so updateViews waits for the new followed
	 * list.
	 */
	private boolean followLoaded;

	/** 是否可选择关注 **/
	private boolean pickMode;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_community_plate_my;
	}

	@Override
	public String getPageName() {
		return "CommunityPlateMyFragment";
	}

	@Override
	protected int getLoadingId() {
		return R.id.fragment_community_plate_my;
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		LoginStateManager.getInstance().addListener(this);
		LogoutEventManager.getInstance().addListener(this);
		PlateEventManager.getInstance().addListener(this);
	}

	@Override
	protected void initView(View v) {
		myRecyclerView = (CustomRecyclerView) v.findViewById(R.id.fragment_community_plate_my_rv);
		myRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		myAdapter = new CommunityPlateListAdapter();
		myAdapter.setDataList(new ArrayList<>());
		myAdapter.setPlateListener(new PlateClickListener() {
			@Override
			public void onPlateClick(EntityCommunityPlateItemBean bean) {
				// Pick mode builds the name as parent and child joined by "-", for example
				// parentSectionName "A" and sectionName "B" give "A-B", or only sectionName when
				// the parent is empty. It returns the id and name under the two extras with
				// RESULT_OK.
				if(pickMode) {
					String circleName = bean.sectionName;
					if (!TextUtils.isEmpty(bean.parentSectionName)) {
						circleName = bean.parentSectionName + "-" + bean.sectionName;
					}

					Intent intent = new Intent();
					intent.putExtra("EXTRA_NAME_CIRCLE_ID", bean.sectionId);
					intent.putExtra("EXTRA_NAME_CIRCLE_NAME", circleName);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else {
					//统计
					StatisticsUtils.onEvent(bean.clickId + "_" + bean.sectionName);
					// The statistics event name is clickId and sectionName joined by "_"; the
					// detail page is opened with 0 as its last argument.
					CommunityModuleUtils.startCommunityPlateDetailActivity(getContext(), bean, 0);
				}
			}
		});
		myAdapter.setChoiceMode(false);
		myRecyclerView.setAdapter(myAdapter);

		recommendRecyclerView = (CustomRecyclerView) v.findViewById(R.id.fragment_community_plate_recommend_rv);
		recommendRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		recommendAdapter = new CommunityPlateListAdapter();
		// Only the recommend list starts with the follow control on; the followed list turns it
		// off each time it is filled.
		recommendAdapter.setShowAttention(true);
		recommendAdapter.setDataList(new ArrayList<>());
		recommendAdapter.setPlateListener(new PlateClickListener() {
			@Override
			public void onPlateClick(EntityCommunityPlateItemBean bean) {				
				//统计
				StatisticsUtils.onEvent(bean.clickId + "_" + bean.sectionName);
				CommunityModuleUtils.startCommunityPlateDetailActivity(getContext(), bean, 0);
			}
		});
		recommendAdapter.setChoiceMode(false);
		recommendRecyclerView.setAdapter(recommendAdapter);

		emptyView = v.findViewById(R.id.fragment_community_plate_my_empty);
		// Hidden until updateViews has both lists and can decide whether the followed list is
		// empty.
		emptyView.setVisibility(View.GONE);

		recommendLayout = v.findViewById(R.id.fragment_community_plate_my_recommend);
	}

	@Override
	protected void onAttached(Context context) {
		super.onAttached(context);
		// Data loads as soon as the fragment attaches; the parent also calls refreshData when the
		// "my" entry is clicked.
		loadData(context);
	}

	public void setPickMode(boolean pickMode) {
		this.pickMode = pickMode;
	}
	
	public void refreshData() {
		// Uses the fragment's activity as the request context, and is also called on user name and
		// avatar updates.
		loadData(activity);
	}

	private void loadData(Context context) {
		boolean isLogin = UserSessionManager.getInstance().isLogin();
		// When the user is logged out, the method returns before touching the flags, so the
		// adapters and views keep their previous contents.
		if (!isLogin) {
			return;
		}
		followLoaded = false;
        if (Single.getInstance().hasFollowList()) {
            try {
                // If anything throws while the cached list is read or shown, the exception is
                // printed and the list is requested from the network instead.
                List<EntityCommunityPlateItemBean> cacheData = Single.getInstance().getFollowList();
                followLoaded = true;
                myAdapter.clear();
                myAdapter.setShowAttention(false);
                myAdapter.addDataList(cacheData);
                myAdapter.notifyDataSetChanged();
                updateViews();
            } catch (Exception e) {
                e.printStackTrace();
                loadMyFollowPlates(context);
            }
        } else {
            loadMyFollowPlates(context);
        }

		// Recommendations load whichever path served the followed list.
		loadRecommendPlates(context);
	}

	private void loadRecommendPlates(Context context) {
		// An empty server response leaves recommendList empty, so the next loadData requests it
		// again.
		if (recommendList.isEmpty()) {
			addRequest(new RecommendSectionListRequest(context, 0, new NetworkCallback() {

				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					ResponseData response = (ResponseData) data;
					List<EntityCommunityPlateItemBean> list = (List<EntityCommunityPlateItemBean>) response.data;
					recommendLoaded = true;
					recommendList.clear();
					// The list is copied into recommendList rather than straight into the adapter,
					// because updateViews filters it before display.
					recommendList.addAll(list);
					updateViews();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			}));
		} else {
			recommendLoaded = true;
			updateViews();
		}
	}

	private void loadMyFollowPlates(Context context) {
		addRequest(new MyFollowSectionListRequest(context, "v3.forum.myFollowSectionList", 1, Integer.MAX_VALUE, new NetworkCallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				ResponseData response = (ResponseData) data;
				final List<EntityCommunityPlateItemBean> list = (List<EntityCommunityPlateItemBean>) response.data;
				// The network result replaces the adapter contents and is stored in the Single
				// cache, which updateViews then reads to find which recommendations are already
				// followed.
				myAdapter.clear();
				myAdapter.setShowAttention(false);
				myAdapter.addDataList(list);
				myAdapter.notifyDataSetChanged();

				followLoaded = true;

				//缓存板块
				Single.getInstance().setFollowList(list);
				updateViews();
			}

			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code, msg);
				// followLoaded stays false after a failure, so updateViews returns early and the
				// recommend list is not updated for this load.
				onLoadFail();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		}));
	}

	/**
	 * 更新关注状态
	 */
	private void updateViews() {
		// Both sources must have reported, because the filter below needs the followed cache and
		// the recommend list together.
		if(!followLoaded || !recommendLoaded) {
			return;
		}
		// A recommendation that has a cached followed entry is left out of the display but copies
		// that entry's hasFollow; every other one gets hasFollow false and is shown. When
		// recommendList is empty, the recommend adapter keeps its old rows.
		if (!recommendList.isEmpty()) {
			ArrayList<EntityCommunityPlateItemBean> temp = new ArrayList<>();
			for (EntityCommunityPlateItemBean bean : recommendList) {
				EntityCommunityPlateItemBean followBean = Single.getInstance()
						.getFollowPlate(bean.sectionId);
				if (followBean == null) {
					bean.hasFollow = false;
					temp.add(bean);
				} else {
					bean.hasFollow = followBean.hasFollow;
				}
			}
			recommendAdapter.clear();
			recommendAdapter.addDataList(temp);
			recommendAdapter.notifyDataSetChanged();
		}
		// The recommend block hides when there is nothing to recommend or when the followed
		// adapter's item count is at least 3; for example, 2 followed sections and 4 unfollowed
		// recommendations show it.
		if (recommendAdapter.isEmpty() || myAdapter.getItemCount() >= 3) {
			recommendRecyclerView.setVisibility(View.GONE);
			recommendLayout.setVisibility(View.GONE);
		} else {
			recommendRecyclerView.setVisibility(View.VISIBLE);
			recommendLayout.setVisibility(View.VISIBLE);
		}
		if (myAdapter.isEmpty()) {
			myRecyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			myRecyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		// The loading state ends only here, once both sources have reported.
		onHide();
	}

	@Override
	public void onLoginSuccess() {

	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onUserInfoUpdated(String userName) {
		// Name and avatar changes reload both lists, and the cached followed list is reused when
		// present.
		refreshData();
	}

	@Override
	public void onUserAvatarUpdated(String avatar) {
		refreshData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoginStateManager.getInstance().removeListener(this);
		LogoutEventManager.getInstance().removeListener(this);
		PlateEventManager.getInstance().removeListener(this);
	}
	
}
