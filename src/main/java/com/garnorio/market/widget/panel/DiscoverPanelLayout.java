/*
 * Discover-screen overlay that paints the panel color over the status bar, action bar and a 10dp
 * margin, leaves the banner area uncovered, and paints again from below the banner to the bottom.
 * One icon is drawn just under the uncovered area and another near the bottom edge. show adds it
 * to the activity's content view only when PanelHelper says so, attaching records it as shown, and
 * the drawables are released on detach only when the activity is finishing.
 */
package com.garnorio.market.widget.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.garnorio.market.MarketApplication;
import com.garnorio.market.utils.file.ActivityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 虚拟的标签控制条
 * 
 *
 */
public class DiscoverPanelLayout extends PanelLayout {

	private Drawable background, topIcon, bottomIcon;

	public DiscoverPanelLayout(Context context) {
		super(context);
	}

	@Override
	protected void initDrawables(Context context) {
		super.initDrawables(context);
		background = new ColorDrawable(context.getResources().getColor(R.color.common_panel_bg));
		topIcon = context.getResources().getDrawable(R.drawable.lion_icon_panel_discover_top);
		bottomIcon = context.getResources().getDrawable(R.drawable.lion_icon_panel_discover_bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		int top = 0, btm = 0;

		int actionBarHeight = MarketApplication.getInstance().getResources()
				.getDimensionPixelOffset(R.dimen.common_action_bar_height);

		// 上半部分
		int topHeight = statusBarHeight + actionBarHeight + dpToPx(10);
		top = 0;
		btm = top + topHeight;

		// 引导页
		int bannerHeight = (getWidth() - dpToPx(27)) * 87 / 160 / 2 + dpToPx(79);

		background.setBounds(0, top, width, btm);
		background.draw(canvas);
		// 下半部分
		background.setBounds(0, topHeight + bannerHeight, width, getHeight());
		background.draw(canvas);

		top = topHeight + bannerHeight;

		// top icon
		int left = (getWidth() - topIcon.getIntrinsicWidth()) / 2;
		int right = left + topIcon.getIntrinsicWidth();
		// The top icon's top edge sits 8dp below the uncovered area, inside the lower band.
		int bottom = top + dpToPx(8);
		int tp = bottom;
		topIcon.setBounds(left, tp, right, tp + topIcon.getIntrinsicHeight());
		topIcon.draw(canvas);

		// bottom icon
		left = (getWidth() - bottomIcon.getIntrinsicWidth()) / 2;
		right = left + bottomIcon.getIntrinsicWidth();
		// The bottom icon's lower edge sits 22dp above the view's bottom.
		bottom = getHeight() - dpToPx(22);
		btm = bottom;
		tp = btm - bottomIcon.getIntrinsicHeight();
		bottomIcon.setBounds(left, tp, right, tp + bottomIcon.getIntrinsicHeight());
		bottomIcon.draw(canvas);
	}

	static private boolean shouldShow(Context context) {
		return PanelHelper.shouldShowDiscoverPanel(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		PanelHelper.setDiscoverPanelShown(getContext());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releasing only when the activity is finishing keeps the drawables when the view is
		// detached for other reasons.
		if (ActivityUtils.isActivityFinishing(getContext())) {
			background = null;
			topIcon = null;
			bottomIcon = null;
		}
	}

	static public void show(Activity activity) {
		try {
			if (shouldShow(activity)) {
				((ViewGroup) activity.findViewById(android.R.id.content)).addView(new DiscoverPanelLayout(activity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
