/*
 * Home-screen overlay that paints the panel color over the status bar, action bar, a banner of
 * width*177/317 and 7.5dp more, leaves a 152dp band uncovered, then paints the rest down to the
 * bottom. One icon sits just inside the lower edge of the top band and another near the bottom
 * edge. show adds it to the activity's content view only when PanelHelper says so, attaching
 * records it as shown, and the drawables are released on detach only when the activity is
 * finishing.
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
public class HomePanelLayout extends PanelLayout {
	
	private Drawable background, topIcon, bottomIcon;
	
	public HomePanelLayout(Context context) {
		super(context);
	}

	@Override
	protected void initDrawables(Context context) {
		super.initDrawables(context);
		background = new ColorDrawable(context.getResources().getColor(R.color.common_panel_bg));
		topIcon = context.getResources().getDrawable(R.drawable.lion_icon_panel_home_top);
		bottomIcon = context.getResources().getDrawable(R.drawable.lion_icon_panel_home_bottom);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		int top = 0, btm = 0;
		
		int actionBarHeight = MarketApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.common_action_bar_height);
		
		// 引导页
		int bannerHeight = getWidth() * 177/317;
		
		// 上半部分
		int topHeight = statusBarHeight + actionBarHeight + bannerHeight + dpToPx(7.5f);
		// Height of the uncovered band between the two painted areas.
		int bottomHeight = dpToPx(152);
		top = 0;
		btm = top + topHeight;
		background.setBounds(0, top, width, btm);
		background.draw(canvas);
		// 下半部分
		background.setBounds(0, bottomHeight + topHeight, width, getHeight());
		background.draw(canvas);
		
		top = topHeight;
		
		// top icon
		int left = (getWidth() - topIcon.getIntrinsicWidth()) / 2;
		int right = left + topIcon.getIntrinsicWidth();
		// The top icon's lower edge sits 8dp above the top band's edge, so the icon lies inside
		// the painted area.
		int bottom = top - dpToPx(8);
		int tp = bottom - topIcon.getIntrinsicHeight();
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
		return PanelHelper.shouldShowHomePanel(context);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		PanelHelper.setHomePanelShown(getContext());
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
			// Only added when PanelHelper says the home panel should show; any failure is printed
			// rather than rethrown.
			if (shouldShow(activity)) {
				((ViewGroup)activity.findViewById(android.R.id.content)).addView(new HomePanelLayout(activity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
