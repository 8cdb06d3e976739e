/*
 * Overlay TextView that paints a band in the panel color with a comment-tag icon centered near the
 * band's lower edge, and removes itself from its parent on touch release or cancel and on the back
 * key. show adds a new instance to the activity's content view when PanelHelper says the panel
 * should be shown, and attaching records it as shown through PanelHelper. The drawables are
 * released on detach only when the activity is finishing.
 */
package com.garnorio.market.widget.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.utils.StatusBarUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.utils.file.ActivityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 虚拟的标签控制条
 * 
 *
 */
public class CommentTagPanelLayout extends TextView {

	/**
	 * Stays 0 below KitKat, where no status bar height is read.
	 */
	protected int statusBarHeight;

	private Drawable background, tagIcon;

	protected int dpToPx(float dp) {
		// Converts with the application's context rather than the view's.
		return DensityUtils.dip2px(MarketApplication.getInstance(), dp);
	}

	public CommentTagPanelLayout(Context context) {
		super(context);
		initDrawables(context);
	}

	void initDrawables(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
		}
		background = new ColorDrawable(context.getResources().getColor(R.color.common_panel_bg));
		tagIcon = context.getResources().getDrawable(R.drawable.lion_icon_panel_comment_tag);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		int top = 0;

		// The band runs from the top to 50dp above the bottom; the icon's lower edge sits a
		// further 13dp up inside it.
		int tagHeight = height - dpToPx(50);
		// 上半部分
		background.setBounds(0, top, width, 0 + tagHeight);
		background.draw(canvas);

		// tag
		int left = (getWidth() - tagIcon.getIntrinsicWidth()) / 2;
		int right = left + tagIcon.getIntrinsicWidth();
		// E.g. height 1000px at density 2: bottom = 1000 - 100 - 26 = 874, and the icon's top is
		// 874 minus its intrinsic height.
		int bottom = getHeight() - dpToPx(50) - dpToPx(13);
		int btm = bottom - tagIcon.getIntrinsicHeight();
		tagIcon.setBounds(left, btm, right, bottom);
		tagIcon.draw(canvas);
	}

	protected void removeFromParent() {
		try {
			if (getParent() != null) {
				((ViewGroup) getParent()).removeView(this);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed so nothing beneath reacts; removal happens only on UP or CANCEL.
		if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
			removeFromParent();
		}
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is consumed on both its down and up events; the second removal finds no
		// parent and does nothing.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			removeFromParent();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Recorded as shown on attach, before the user has touched it.
		PanelHelper.setCommentTagPanelShown(getContext());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (ActivityUtils.isActivityFinishing(getContext())) {
			background = null;
			tagIcon = null;
		}
	}

	static private boolean shouldShow(Context context) {
		return PanelHelper.shouldShowCommentTagPanel(context);
	}

	static public void show(Activity activity) {
		try {
			// Failures while adding are printed, not rethrown, so show never throws.
			if (shouldShow(activity)) {
				((ViewGroup) activity.findViewById(android.R.id.content)).addView(new CommentTagPanelLayout(activity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
