/*
 * Hosts the featured banner carousel: a HorizontalInfiniteCycleViewPager fed by a HomeAdAdapter
 * over one list that is refilled in place. playing records the last start or stop request, and
 * dataLoaded blocks visibility-driven changes until data has been set. Window visibility changes
 * pause the carousel and resume it only while playing is true, while setAutoPlay, startPlay and
 * stopPlay change the flag itself. onFinishInflate must run before setNewsPaperBean, which uses
 * the list and pager set up there.
 */
package com.garnorio.market.widget.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.garnorio.market.adapter.home.HomeAdAdapter;
import com.garnorio.market.bean.ad.AdItemBean;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选轮播条目
 */
public class HomeChoiceHeaderLayout extends LinearLayout {

    public HomeChoiceHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 轮播图UI
     */
    private HorizontalInfiniteCycleViewPager viewPager;

    /**
     * 适配器
     */
    private HomeAdAdapter adapter;
    /**
     * 数据
     */
    private ArrayList<AdItemBean> beans;

    /** 是否正在播放 */
    private boolean playing;

    /**
     * 数据是否填充完毕了
     */
    private boolean dataLoaded = false;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (HorizontalInfiniteCycleViewPager) findViewById(R.id.fragment_home_choiceness_header_vp);
        // The adapter is given this same list object, so later refills reach it through
        // notifyDataSetChanged without a new adapter.
        beans = new ArrayList<>();
    }

    /**
     * 设置轮播图的数据
     *
     * @param list
     */
    public void setNewsPaperBean(List<AdItemBean> list, boolean clear) {
        // dataLoaded is false while the list is refilled and the adapter is notified, and true
        // afterwards; updatePlayState ignores calls until the first data set.
        dataLoaded = false;
        beans.clear();
        beans.addAll(list);
        // 首次加载 创建适配器
        if (adapter == null) {
            adapter = new HomeAdAdapter(getContext(), beans);
            viewPager.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        dataLoaded = true;

        // 开启轮播
        startPlay();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // VISIBLE resumes only if playing is set; INVISIBLE and GONE stop the carousel without
        // clearing playing.
        if (visibility == VISIBLE) {
            updatePlayState(true);
        } else if (visibility == INVISIBLE || visibility == GONE) {
            updatePlayState(false);
        }
    }

    /**
     * 设置是否轮播
     *
     * @param autoPlay 是 否
     */
    public void setAutoPlay(boolean autoPlay) {
        if (viewPager != null) {
            if (autoPlay) {
                startPlay();
            } else {
                stopPlay();
            }
        }
    }

    /**
     * 根据条件，更新自动播放状态
     * @param isVisiableToUser 是否在前台
     */
    public void updatePlayState(boolean isVisiableToUser){
        // Stopping leaves playing untouched, so a later visible call can resume. After stopPlay
        // has cleared playing, for example, a visible call does nothing.
        if (!dataLoaded){
            return;
        }
        if (isVisiableToUser){
            // 最近一次状态为播放
            if (playing){
                applyPlayState(true);
            }
        }else {
            applyPlayState(false);
        }
    }

    /**
     * 开启轮播
     */
    public void startPlay() {
        if (viewPager != null) {
            // playing is set before the pager calls so that a later visibility change knows to
            // restart; the pager sequence is the same as in applyPlayState(true).
            playing = true;
            viewPager.c();
            viewPager.a(true);
            viewPager.requestLayout();
            scheduleScroll();
        }
    }

    /**
     * 关闭轮播
     */
    public void stopPlay() {
        if (viewPager != null) {
            // Clearing playing keeps updatePlayState from restarting the carousel when the window
            // becomes visible again.
            playing = false;
            viewPager.c();
        }
    }

    /**
     * 设置到真实的当前位置
     */
    public void setCurrentItem() {
        if (viewPager != null) {
            // Jumps to getRealItem() without smooth scrolling.
            viewPager.setCurrentItem(viewPager.getRealItem(), false);
        }
    }

    /**
     * 设置页面是否已销毁
     */
    public void setHasDestroy(boolean destroy) {
        if (viewPager != null) {
            viewPager.setHasDestroy(destroy);
        }
    }

    /**
     * 开始轮播
     */
    public void scheduleScroll() {
        if (viewPager != null) {
            viewPager.a();
        }
    }

    /**
     * 修改自动播放状态
     * @param start
     */
    private void applyPlayState(boolean start){
        if (viewPager != null) {
            // c() is called both for starting and for stopping, and only starting adds the further
            // steps; playing is left as it was.
            viewPager.c();
            if (start){
                viewPager.a(true);
                viewPager.requestLayout();
                scheduleScroll();
            }
        }
    }
}
