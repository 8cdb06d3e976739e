/*
 * Builds the user center page: a scrollable column of item views generated from UserItemBean data,
 * a bulletin strip, and an action bar whose background becomes opaque as the page scrolls. A click
 * on an item goes through MarketApplication.checkLogin. It then either starts an update check,
 * opens the about web page, or launches the item's own intent. The fragment registers with three
 * singleton managers in onAttached and removes itself in onDestroy, so login, login-start and
 * welfare events reach it only between those two calls.
 */
package com.garnorio.market.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.common.AppConfig;
import com.garnorio.common.DensityUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.core.widget.scrollview.CustomScrollView;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.app.clear.UserClearActivity;
import com.garnorio.market.bean.settings.EntityAppCheckUpdateBean;
import com.garnorio.market.bean.user.UserItemBean;
import com.garnorio.market.db.AppDatabase;
import com.garnorio.market.dialog.DialogManager;
import com.garnorio.market.base.BaseFragment;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.network.NetworkCallback;
import com.garnorio.market.network.request.settings.AppVersionRequest;
import com.garnorio.market.network.request.settings.ServerConfigUtils;
import com.garnorio.market.observer.user.LoginStateManager;
import com.garnorio.market.observer.user.LoginStartNotifier;
import com.garnorio.market.observer.user.WelfareManager;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.garnorio.market.utils.startactivity.ModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;
import com.garnorio.market.utils.user.UserSessionManager;
import com.garnorio.market.widget.user.UserCenterActionBarLayout;
import com.garnorio.market.widget.user.UserCenterBulletinLayout;
import com.garnorio.market.widget.user.UserCenterItemView;
import com.yxxinglin.xzid5411.R;

import java.util.List;

/**
 * 用户信息的主页面
 */
public class UserFragment extends BaseFragment
		implements
		LoginStartNotifier.LoginStartCallback,
		WelfareManager.WelfareCallback,
		LoginStateManager.LoginListener {

	/**
	 * 内容容器
	 */
	private ViewGroup contentLayout;

	/**
	 * Vertical scroll position, clamped to 0..titleShowHeight by the scroll callback;
	 * updateActionBarAlpha turns it into the action bar alpha.
	 */
	private int scrollOffset = 0;

	private CustomScrollView scrollView;

	/**
	 * One drawable is reused for every alpha change and is set again as the action bar background
	 * each time.
	 */
	private ColorDrawable actionBarBackground;

	/**
	 * 顶部的通告
	 */
	private UserCenterBulletinLayout bulletinLayout;

	/**
	 * 导航工具
	 */
	private UserCenterActionBarLayout userCenterActionBarLayout;

	/**
	 * 检查更新请求
	 */
	private AppVersionRequest updateChecker;

	/**
	 * 是否刚登陆成功 运行打开我的个人页
	 */
	private boolean openMyInfoPage = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user;
	}

	@Override
	protected void initView(View view) {
		// 初始化内容
		scrollView = (CustomScrollView) view.findViewById(R.id.scrollView);
		contentLayout = (ViewGroup) view
				.findViewById(R.id.fragment_user_content);

		List<UserItemBean> listData = UserItemBean.buildUserItemBeans(mContext);

		for (final UserItemBean itemData :
				listData) {

			final UserCenterItemView itemView = new UserCenterItemView(mContext);

			// Every bean gets a view added in list order, even when its title is empty; those
			// views are left unconfigured and get no click listener.
			contentLayout.addView(itemView);

			if (TextUtils.isEmpty(itemData.title)) {
				continue;
			}

			itemView.setText(itemData.title);
			itemView.setDrawTop(itemData.drawTop);
			itemView.setShowNotice(itemData.showFlag);
			itemView.setShowRedPoint(itemData.showRedPoint);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MarketApplication.checkLogin(new Runnable() {
						@Override
						public void run() {
							// The branch is chosen by the item's drawTop resource id, so the icon
							// doubles as the item's identity. Any item that is not update or about
							// starts its own intent after the zone and settings adjustments below.
							if (itemData.drawTop == R.drawable.lion_user_check_update) {
								//检测更新
								checkAppUpdate();
								trackEvent(itemData.clickId);
							} else if (itemData.drawTop == R.drawable.lion_user_about) {
								// 如果点击的是关于，打开网页
								HomeModuleUtils.startWebViewActivity(getContext(), getString(R.string.text_settings_about), ApiHostConfig.getAboutUrl());
								trackEvent(itemData.clickId);
							} else {
								// The zone item's intent is changed in place, so the user_id extra
								// is overwritten with the current login id on each click.
								if (itemData.drawTop == R.drawable.lion_user_zone) {
									// 如果点击的是通讯空间，需要加上uid参数
									itemData.intent.putExtra("user_id", UserSessionManager.getInstance().getLoginUserId());
								}
								if (itemData.drawTop == R.drawable.lion_user_set) {
									// 从设置进入的话
									AppDatabase.getInstance().setSetRedPoint(false);
									WelfareManager.getInstance().notifyChanged();
									itemView.setShowRedPoint(false);
									itemView.invalidate();
								}
								ModuleUtils.startActivity(mContext, itemData.intent);
								trackEvent(itemData.clickId);
							}
						}
					}, true, "", itemData.needLogin);
				}
			});
		}
		bulletinLayout = (UserCenterBulletinLayout) view.findViewById(
				R.id.fragment_user_bulletin);

		userCenterActionBarLayout = (UserCenterActionBarLayout) view.findViewById(R.id.fragment_user_action_bar);
		actionBarBackground = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.common_basic_red));
		scrollView.setOnCustomScrollViewAction(new CustomScrollView.OnCustomScrollViewAction() {
			@Override
			public void onScrollChanged(int l, int t, int oldx, int oldy) {
				// Example with titleShowHeight 144: a scroll top of 300 stores 144, which gives
				// full opacity, and a top of 72 stores 72.
				int titleShowHeight = DensityUtils.dip2px(getContext(), 48f);
				int offset;
				if (t > titleShowHeight) {
					offset = titleShowHeight;
				} else {
					offset = t;
				}
				scrollOffset = offset;
				updateActionBarAlpha();
			}
		});
		// 隐藏下载、更新、会员等部分内容
		if (ServerConfigUtils.shouldHideContent(getContext())) {
			// The server config check hides the download and update entries, the VIP header parts
			// and the action bar. The package check below hides only the download and update
			// entries and sets the same padding, so both checks can apply together.
			view.findViewById(R.id.fragment_user_item_down_layout).setVisibility(View.GONE);
			view.findViewById(R.id.fragment_user_item_app_update).setVisibility(View.GONE);
			view.findViewById(R.id.fragment_user_item_app_manage).setPadding(0, DensityUtils.dip2px(getContext(), 13), 0, 0);
			view.findViewById(R.id.fragment_user_header_info_vip).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.fragment_user_header_info_vip_info).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.fragment_user_action_bar).setVisibility(View.INVISIBLE);
		}
		// 隐藏下载、更新入口
		if (PackageHelper.isCcPackage(getContext())) {
			view.findViewById(R.id.fragment_user_item_down_layout).setVisibility(View.GONE);
			view.findViewById(R.id.fragment_user_item_app_update).setVisibility(View.GONE);
			view.findViewById(R.id.fragment_user_item_app_manage).setPadding(0, DensityUtils.dip2px(getContext(), 13), 0, 0);
		}
	}

	/**
	 * Maps scrollOffset linearly to alpha, so 0 gives 0 and titleShowHeight gives 255. Example
	 * with titleShowHeight 144 and offset 72: scale is 0.5, (1-0.5)*255 truncates to 127, and
	 * alpha is 255-127 = 128.
	 */
	private void updateActionBarAlpha() {
		int titleShowHeight = DensityUtils.dip2px(getContext(), 48f);
		float scale = (scrollOffset * 1f / titleShowHeight);
		int alpha = (int) ((1f - scale) * 255);
		alpha = 255 - alpha;
		actionBarBackground.setAlpha(alpha);
		// setBackground exists only from API 16 (JELLY_BEAN); older devices use
		// setBackgroundDrawable instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			userCenterActionBarLayout.setBackground(actionBarBackground);
		} else {
			userCenterActionBarLayout.setBackgroundDrawable(actionBarBackground);
		}
	}

	@Override
	protected void onAttached(Context context) {
		// Bulletin loading and listener registration happen on attach. The matching removals are
		// in onDestroy, so the listeners stay registered until the fragment is destroyed.
		super.onAttached(context);
		// 检查公告
		bulletinLayout.getBulletIn();
		UserClearActivity.loadSpecialAppInfo();
		// 注册监听器
		LoginStateManager.getInstance().addListener(this);
		LoginStartNotifier.getInstance().addListener(this);
		WelfareManager.getInstance().addListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The bulletin notice runs from onResume until onStop.
		bulletinLayout.stopNotice();
	}

	@Override
	public void onResume() {
		super.onResume();
		bulletinLayout.startNotice();
		// Resetting the flag here means a requestOpenMyInfo call only counts for a login that
		// succeeds before the fragment next resumes.
		this.openMyInfoPage = false;
	}

	@Override
	public void onLoginSuccess() {
		// The dialog appears only when requestOpenMyInfo set the flag and the session grants
		// permission for this page name. The my-info activity starts only when the dialog's button
		// is clicked.
		if (openMyInfoPage && UserSessionManager.getInstance().hasPermission(getPageName())) {
			DialogManager.getInstance().showSingleButtonDialog(mContext, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserModuleUtils.startMyInfoActivityMoResult(mContext);
				}
			});
		}
	}

	@Override
	public void requestOpenMyInfo() {
		openMyInfoPage = true;
	}

	@Override
	public void hideCollectionRedPoint() {
		// Nothing changes while the collection reminder is enabled. Otherwise the first child
		// whose drawTop is the collection icon loses its red point, and the loop stops there.
		if (AppDatabase.getInstance().isCollectionRemindEnabled()) {
			return;
		}
		if (contentLayout == null || contentLayout.getChildCount() <= 0) {
			return;
		}
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			if (contentLayout.getChildAt(i) instanceof UserCenterItemView) {
				if (((UserCenterItemView) contentLayout.getChildAt(i)).getDrawTop() == R.drawable.lion_user_collection) {
					// 取消收藏项的红点提醒
					((UserCenterItemView) contentLayout.getChildAt(i)).setShowRedPoint(false);
					((UserCenterItemView) contentLayout.getChildAt(i)).invalidate();
					return;
				}
			}
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoginStateManager.getInstance().removeListener(this);
		LoginStartNotifier.getInstance().removeListener(this);
		WelfareManager.getInstance().removeListener(this);
	}

	@Override
	public String getPageName() {
		// Also serves as the permission key checked in onLoginSuccess.
		return "UserFragment";
	}

	/**
	 * 检查app更新
	 */
	private void checkAppUpdate() {
		// A one-element array lets the anonymous callback, which is created before the request
		// exists, read the request once it is assigned below. request[0] is set before execute, so
		// the callback sees it.
		final AppVersionRequest[] request = new AppVersionRequest[1];
		updateChecker = new AppVersionRequest(getContext(), new NetworkCallback() {
			@Override
			public void onSuccess(Object obj) {
				// When isFinishing reports true, the result is ignored.
				if (isFinishing()) {
					return;
				}
				// An update state of 0 means the installed version is already the latest.
				if (request[0].getUpdateState() == 0) {
					ToastUtils.showToast(getContext(), R.string.toast_app_version_is_last);
				} else {
					EntityAppCheckUpdateBean entityAppCheckUpdateBean = request[0].getUpdateBean();
					if (entityAppCheckUpdateBean != null) {
						// A dialog is shown only if the server version code is higher than the
						// installed one. An equal or lower code shows nothing, while a null bean
						// shows the latest-version toast.
						if (entityAppCheckUpdateBean.versionCode > AppConfig.getInstance().getVersionCode(getContext())) {
							DialogManager.getInstance().showCheckUpdateDialog(getContext(), entityAppCheckUpdateBean, null);
						}
					} else {
						ToastUtils.showToast(getContext(), R.string.toast_app_version_is_last);
					}
				}
			}

			@Override
			public void onFinish() {
				// The field is cleared only if it still holds this request.
				if (updateChecker == request[0]) {
					updateChecker = null;
				}
			}
		});
		// A new check replaces updateChecker without cancelling an earlier one. The identity test
		// in onFinish stops an older request from clearing the newer one.
		request[0] = updateChecker;
		updateChecker.execute();
	}
}
