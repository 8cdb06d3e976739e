/*
 * Paints a horizontal band that fills its bounds: an optional thin top line, a background fill and
 * an optional thin bottom line, all with one reused Paint. Colors and line height are read once in
 * the constructor from the application's resources, so MarketApplication.mApplication must already
 * be set when an instance is created.
 */
package com.garnorio.market.divider;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.MarketApplication;
import com.yxxinglin.xzid5411.R;

/**
 * Drawable实现的分割线
 * 
 */
public class DividerDrawable extends Drawable {

	protected int backgroundColor;
	protected int lineColor;

	private boolean showTopLine;
	private boolean showBottomLine;

	private Paint paint;
	// 分割线高度
	private float lineHeight;

	/**
	 * The no-argument and one-argument constructors both default the bottom line to shown, and the
	 * no-argument one also shows the top line.
	 */
	public DividerDrawable() {
		this(true);
	}

	public DividerDrawable(boolean topLine) {
		this(topLine, true);
	}

	public DividerDrawable(boolean topLine, boolean bottomLine) {
		showTopLine = topLine;
		this.showBottomLine = bottomLine;
		paint = new Paint();
		paint.setAntiAlias(true);
		lineColor = MarketApplication.mApplication.getResources().getColor(
				R.color.common_line);
		backgroundColor = MarketApplication.mApplication.getResources()
				.getColor(R.color.common_basic_bg);
		lineHeight = DensityUtils.dip2px(MarketApplication.mApplication, 0.5f);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect rect = getBounds();
		float left = rect.left;
		float right = rect.right;
		float top = rect.top;
		float backgroundTop = top;
		float bottom = rect.bottom;
		// Example: bounds top 0, bottom 40 and lineHeight 1 with both lines give a top line over
		// 0–1, background over 1–39 and a bottom line over 39–40. With no lines, the background
		// covers 0–40.
		if (showTopLine) {
			// 顶部分割线
			paint.setColor(lineColor);
			backgroundTop = top + lineHeight;
			canvas.drawRect(left, top, right, backgroundTop, paint);
		}
		// 背景
		paint.setColor(backgroundColor);
		float backgroundBottom = bottom;
		if (showBottomLine) {
			backgroundBottom = bottom - lineHeight;
		}
		canvas.drawRect(left, backgroundTop, right, backgroundBottom, paint);
		// 底部
		if (showBottomLine) {
			paint.setColor(lineColor);
			canvas.drawRect(left, bottom - lineHeight, right, bottom, paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

}
