/*
 * Hosts an auto-scrolling ad pager plus an optional circle indicator, with the height derived from
 * the width through a width:height ratio. On inflate it finds the pager and indicator, attaches a
 * HomeAdBarAdapter backed by the items list, and moves the indicator on each page change.
 * setNewsPaperBean refills that same list, refreshes adapter and indicator and restarts scrolling.
 * The dataReady and autoScrollWanted flags make window visibility changes pause and resume
 * scrolling only once data is set and only if scrolling was requested. items and adapter are
 * created only when a pager is found at inflate, so the data and scroll methods rely on one being
 * present.
 */
package com.garnorio.market.widget.newspaper;

import com.garnorio.market.view.CircleFlowIndicator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garnorio.market.adapter.home.BaseHomeAdAdapter;
import com.garnorio.market.adapter.home.HomeAdBarAdapter;
import com.garnorio.market.bean.ad.AdItemBean;
import com.garnorio.market.view.AutoScrollViewPager;
import com.garnorio.market.widget.DepthViewPager;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * [简要描述]:游戏 应用 滚动
 * 
 */
public class NewsPaperLayout extends FrameLayout {

	/** 滚动条适配器 **/
	private BaseHomeAdAdapter adapter;

	/** 滚动 **/
	private AutoScrollViewPager viewPager;
	/** 指示器 **/
	private CircleFlowIndicator indicator;

	/** 数据 **/
	private ArrayList<AdItemBean> items;

	/** 数据是否填充就绪 **/
	private boolean dataReady;
	/** 是否需要滚动 **/
	private boolean autoScrollWanted;

	/** item项之间的间隙 **/
	private int margin;

	/** 是否显示阴影 **/
	private boolean hasShadow = true;
	/** 设置滚动条宽高比例 **/
	private int ratioWidth = 316;
	/**
	 * The 316:176 default is replaced with 333:177 whenever initViewPager finds a pager, and
	 * setRatio overrides both later.
	 */
	private int ratioHeight = 176;

	public NewsPaperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViewPager(this);
	}

	/** 初始化滚动 **/
	private void initViewPager(View v) {
		// Only direct children are scanned, and a later match replaces an earlier one;
		// findViewById below searches the whole subtree as a fallback.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof AutoScrollViewPager) {
				viewPager = (AutoScrollViewPager) view;
				ratioWidth = 333;
				ratioHeight = 177;
			} else if (view instanceof CircleFlowIndicator) {
				indicator = (CircleFlowIndicator) view;
			}
		}
		if (viewPager == null) {
			viewPager = (AutoScrollViewPager) findViewById(R.id.ad_viewpager);
			ratioWidth = 333;
			ratioHeight = 177;
		}

		if (viewPager != null) {

			viewPager.setDuration(4);

			// 滚动数据
			items = new ArrayList<>();

			if (viewPager instanceof DepthViewPager) {
				adapter = new HomeAdBarAdapter(getContext(), items);
			} else {
				adapter = new HomeAdBarAdapter(getContext(), items);
			}

			viewPager.setAdapter(adapter);

			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i1) {

				}

				@Override
				public void onPageSelected(int i) {
					updateIndicator(i);
				}

				@Override
				public void onPageScrollStateChanged(int i) {

				}
			});
		}
	}

	public void setNoScaleTransformer() {
	}

	/**
	 * 设置数据填充
	 * 
	 */
	public void setNewsPaperBean(List<AdItemBean> list, String link) {
		setNewsPaperBean(list, link, false);
	}

	/**
	 * 设置数据填充
	 * 
	 */
	public void setNewsPaperBean(List<AdItemBean> list, String link, boolean singleLoop) {
		boolean changed = items.isEmpty();
		// dataReady stays false while the list is rebuilt, so updateScrollState ignores visibility
		// changes until the refill is done.
		dataReady = false;
		if (viewPager != null) {
			viewPager.stopAutoScroll();
		}

		// 填充数据
		items.clear();
		// The adapter holds this same list, so clear plus addAll followed by notifyDataSetChanged
		// is how the pager sees the new ads.
		items.addAll(list);
		adapter.setLink(link);
		adapter.setSingleLoop(singleLoop);
		adapter.notifyDataSetChanged();

		// 指示器的重新加载
		if (indicator != null) {
			indicator.setCount(items.size());
		}

		startAutoScroll();
		dataReady = true;
		// Math.max keeps the modulo from dividing by zero on an empty list; e.g. current item 7
		// with 3 ads selects indicator 1.
		updateIndicator(viewPager.getCurrentItem() % Math.max(items.size(), 1));
	}

	/**
	 * 设置项之间的间距
	 */
	public void setMargin(int margin) {
		this.margin = margin;
	}

	/**
	 * 设置是否显示阴影
	 */
	public void setHasShadow(boolean hasShadow) {
		this.hasShadow = hasShadow;
	}

	/**
	 * 设置比例
	 * 
	 * @param widthRatio
	 *            宽度比例
	 * @param heightRatio
	 *            高度比例
	 */
	public void setRatio(int widthRatio,int heightRatio) {
		this.ratioWidth = widthRatio;
		this.ratioHeight = heightRatio;
		// The adapter exists only when a pager was found; the ratio is still stored for onMeasure
		// either way.
		if (adapter != null) {
			adapter.setImageSize(widthRatio,heightRatio);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		// Height is the content width scaled by the ratio, multiplied first to keep precision;
		// e.g. width 1080, no padding, 333:177 gives 1080*177/333 = 574. A ratioWidth of 0 would
		// throw, and the incoming width mode is ignored as both specs become EXACTLY.
		int height = (widthSize - getPaddingLeft() - getPaddingRight()) * ratioHeight / ratioWidth;

		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Becoming visible resumes only if scrolling was requested; hiding stops it but leaves
		// autoScrollWanted set so it resumes later.
		if (visibility == View.VISIBLE) {
			updateScrollState(true);
		} else if (visibility == View.INVISIBLE || visibility == View.GONE) {
			updateScrollState(false);
		}
	}

	/**
	 * 更新指示器
	 */
	private void updateIndicator(int adPosition) {
		if (items.isEmpty()) {
			return;
		}
		// Wraps the pager position onto the indicator count, e.g. position 5 with 3 ads selects
		// dot 2.
		adPosition %= items.size();

		if (indicator != null) {
			indicator.setSelection(adPosition);
		}
	}

	public void getLocation() {
	}

	private void switchAutoScroll(boolean active) {
		if (viewPager != null) {
			if (active) {
				viewPager.startAutoScroll();
			} else {
				viewPager.stopAutoScroll();
			}
		}
	}

	/**
	 * 更新滚动状态
	 */
	public void updateScrollState(boolean active) {
		if (!dataReady) {
			return;
		}

		if (active) {
			if (autoScrollWanted) {
				switchAutoScroll(true);
			}
		} else {
			switchAutoScroll(false);
		}
	}

	/**
	 * 开启滚动
	 */
	public void startAutoScroll() {
		// Setting the flag first lets later visibility changes resume scrolling; stopAutoScroll
		// clears it so they won't.
		autoScrollWanted = true;
		switchAutoScroll(true);
	}

	/**
	 * 停止滚动
	 */
	public void stopAutoScroll() {
		autoScrollWanted = false;
		switchAutoScroll(false);
	}
}
