/*
 * Shows a list of community sections above one container that holds two child fragments, and swaps
 * which child is visible when a section is clicked. When the fragment attaches it requests the
 * section list. On success it adds a "my" entry when the user is logged in. On the first load
 * only, it then shows either the "my" child or the subject child loaded with the first section.
 * Login and logout events insert or remove the "my" entry and move the adapter's selected position
 * so it stays on the same section. Listeners are added in registerListeners and removed in
 * onDestroy.
 */
package com.garnorio.market.community.fragment;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garnorio.core.reclyer.CustomRecyclerView;
import com.garnorio.market.community.CommunitySectionAdapter;
import com.garnorio.market.community.PlateClickListener;
import com.garnorio.market.bean.cmmunity.EntityCommunityPlateItemBean;
import com.garnorio.market.base.BaseActivityFragment;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.community.CommunityPlateListRequest;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LogoutEventManager;
import com.garnorio.market.observer.community.PlateEventManager;
import com.garnorio.market.observer.community.PlateEventListener;
import com.garnorio.market.utils.response.ResponseData;
import com.garnorio.market.utils.user.UserSessionManager;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityPlateFragment extends BaseActivityFragment implements PlateEventListener.Listener,
		LoginStateManager.LoginListener, LogoutEventManager.LogoutListener {

	private CustomRecyclerView recyclerView;

	private CommunitySectionAdapter adapter;

	private CommunityPlateChildFragment subjectFragment;

	private CommunityPlateMyFragment myFragment;

	/**
	 * Set after the first successful list load, so later loads never switch the visible child
	 * again.
	 */
	private boolean hasLoaded;

	/**
	 * Copied into both children only inside initFragment, so setSelectMode has an effect only when
	 * it is called before that.
	 */
	private boolean selectMode;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_community_plate;
	}

	@Override
	protected int getLoadingId() {
		return R.id.fragment_community_plate;
	}

	@Override
	protected void onTabChanged(int pageId, boolean selected) {
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		LoginStateManager.getInstance().addListener(this);
		LogoutEventManager.getInstance().addListener(this);
		PlateEventManager.getInstance().addListener(this);
	}

	@Override
	public void initFragment() {
		subjectFragment = new CommunityPlateChildFragment();
		subjectFragment.setPickMode(selectMode);
		
		myFragment = new CommunityPlateMyFragment();
		myFragment.setPickMode(selectMode);
		// Both children go into the same container and myFragment starts hidden, so
		// subjectFragment is the one shown until a load or a click swaps them.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.fragment_community_plate_child, subjectFragment);
		transaction.add(R.id.fragment_community_plate_child, myFragment).hide(myFragment);
		transaction.commit();
	}

	@Override
	public String getPageName() {
		return "CommunityPlateFragment";
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	@Override
	protected void initView(View v) {
		super.initView(v);
		recyclerView = (CustomRecyclerView) v.findViewById(R.id.fragment_community_plate_root);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		adapter = new CommunitySectionAdapter();
		adapter.setDataList(new ArrayList<>());
		adapter.setListener(new PlateClickListener() {
			@Override
			public void onPlateClick(EntityCommunityPlateItemBean bean) {
				// The "my" entry reloads the followed sections and swaps that child in; commitNow
				// applies the show and hide before the click handler returns.
				if (bean.isMy) {
					myFragment.refreshData();
					fragmentManager.beginTransaction().show(myFragment).hide(subjectFragment).commitNow();
				} else {
					// A regular section reloads its subsections by sectionId, and the transaction
					// runs only when the subject child is hidden, so repeated clicks do not swap
					// again.
					subjectFragment.loadSubSections(bean.sectionId, true);
					if(subjectFragment.isHidden()) {
						fragmentManager.beginTransaction().show(subjectFragment).hide(myFragment).commitNow();
					}
				}
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onAttached(Context context) {
		super.onAttached(context);
		addRequest(new CommunityPlateListRequest(activity, new NetworkCallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				ResponseData response = (ResponseData) data;
				// The "my" entry is appended to the current list ahead of the new sections, so it
				// is first only when the list was empty, as it is after initView.
				final boolean isLogin = UserSessionManager.getInstance().isLogin();
				if (isLogin) {
					adapter.getDataList().add(EntityCommunityPlateItemBean.buildMy());
				}
				List<EntityCommunityPlateItemBean> sections = (List<EntityCommunityPlateItemBean>) response.data;
				adapter.addDataList(sections);
				adapter.notifyDataSetChanged();
				// A logged-in user first sees the "my" child, loaded lazily, and anyone else sees
				// the first section's subsections; with zero sections nothing is shown, but
				// hasLoaded is still set.
				if (!hasLoaded) {
					boolean loginState = UserSessionManager.getInstance().isLogin();
					if(sections.size() > 0) {
						if(loginState) {
							fragmentManager.beginTransaction().show(myFragment).hide(subjectFragment).commitNow();
							myFragment.lazyLoad(activity);
						} else {
							fragmentManager.beginTransaction().show(subjectFragment).hide(myFragment).commitNow();
							EntityCommunityPlateItemBean bean = sections.get(0);
							subjectFragment.loadSubSections(bean.sectionId, true);
						}
					}
					hasLoaded = true;
				}
				// Runs after every successful load, whether or not the first-load branch ran.
				onHide();
			}

			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code, msg);
				// On failure the list is left as it was and hasLoaded stays false, so the next
				// success still picks the initial child.
				onLoadFail();
			}
		}));
	}

	@Override
	public void onLoginSuccess() {
		// The "my" entry is inserted only when the list is non-empty and does not already start
		// with it, and the selection moves up one so it stays on the same section; for example,
		// selection 2 becomes 3. An empty list gets no entry here.
		int currentIndex = adapter.getSelectedPosition();
		if (!adapter.isEmpty()) {
			EntityCommunityPlateItemBean bean = adapter.getDataList().get(0);
			if (!bean.isMy) {
				adapter.getDataList().add(0, EntityCommunityPlateItemBean.buildMy());
				adapter.setSelectedPosition(++currentIndex);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onLogout() {
		// The loop removes the first "my" entry and breaks at once, because continuing a for-each
		// loop after removing from the list would throw a ConcurrentModificationException.
		final List<EntityCommunityPlateItemBean> beans = adapter.getDataList();
		boolean removedMy = false;
		// 移除我的板块
		for (EntityCommunityPlateItemBean bean : beans) {
			if (bean.isMy) {
				beans.remove(bean);
				removedMy = true;
				break;
			}
		}
		// 刷新列表
		if (!beans.isEmpty()) {
			int currentIndex = adapter.getSelectedPosition();
			// Clamp the selection to the last index, e.g. 4 entries left with selection 4 gives 3.
			// Removing the leading "my" entry shifts every section up one, so the selection follows.
			int selectIndex = removedMy && currentIndex > 0 ? currentIndex - 1 : currentIndex;
			selectIndex = selectIndex >= beans.size() ? beans.size() - 1 : selectIndex;
			adapter.setSelectedPosition(selectIndex);
			adapter.notifyDataSetChanged();
			// currentIndex holds the selection from before the removal; 0 means the first entry
			// was selected, for example the "my" entry. The view then switches to the new first
			// section and loads its subsections.
			if (currentIndex == 0) {
				subjectFragment.loadSubSections(beans.get(0).sectionId, true);
				fragmentManager.beginTransaction().show(subjectFragment).hide(myFragment).commitNow();
			}
		} else {
			// When nothing is left, the list is only redrawn, with no selection change and no
			// child swap.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onUserInfoUpdated(String userName) {
		if (UserSessionManager.getInstance().isLogin()) {

		}
	}

	@Override
	public void onUserAvatarUpdated(String avatar) {
		if (UserSessionManager.getInstance().isLogin()) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// These calls mirror registerListeners, so events stop arriving once the fragment is
		// destroyed.
		LoginStateManager.getInstance().removeListener(this);
		LogoutEventManager.getInstance().removeListener(this);
		PlateEventManager.getInstance().removeListener(this);
	}

}
