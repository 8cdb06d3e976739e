package com.garnorio.market.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garnorio.market.dialog.LoadingDialog;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.garnorio.market.widget.swipe.SwipeToCloseLayout;

/**
 * The part of the activity base that BaseActivity2 leaves to subclasses: fragment, action bar and
 * title hooks run right after the layout is set, and the page is wrapped so it closes with a
 * swipe; task-root, permission and tab checks run once the activity is created; plus a handler,
 * a loading dialog, the last selected tab and event statistics.
 */
public abstract class BaseActivity extends BaseActivity2 implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String PREFS_TABS = "base_activity_tabs";

    /**
     * Tab shown when the intent names none.
     */
    protected int defaultTabIndex = 0;

    /**
     * Main-thread handler of this page; its messages go to handleMessage.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    private boolean contentInitialized;

    private LoadingDialog loadingDialog;

    private int backStackCount;

    private SwipeToCloseLayout swipeLayout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentReady();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentReady();
    }

    /**
     * Runs once, right after the layout is set and before initViews: the subclasses' initViews and
     * initData use the fragments, the action bar and the views of initLayout that these hooks make.
     */
    private void onContentReady() {
        if (contentInitialized) {
            return;
        }
        contentInitialized = true;
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = fragmentManager.getBackStackEntryCount();
                int old = backStackCount;
                backStackCount = count;
                onFragmentStackChanged(old, count == 0);
            }
        });
        initFragment();
        initActionbar();
        // Every page closes with a sideways swipe unless it turns the gesture off.
        swipeLayout = new SwipeToCloseLayout(this);
        swipeLayout.wrapActivity(this);
        initTitle();
    }

    /**
     * 是否允许滑动关闭页面（首页、需要横向手势的页面关闭它）
     */
    public void setGestureEnabled(boolean enabled) {
        if (swipeLayout != null) {
            swipeLayout.setNestScroll(enabled);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        checkTaskRoot();
        if (isFinishing()) {
            return;
        }
        checkPermissions();
        handleIntentTab();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    /**
     * 初始化标题栏
     */
    protected void initActionbar() {
    }

    /**
     * 设置标题
     */
    protected void initTitle() {
    }

    /**
     * 添加页面内容的Fragment
     */
    protected void initFragment() {
    }

    /**
     * 检查是否为任务根
     */
    protected void checkTaskRoot() {
    }

    /**
     * 检查所需权限
     */
    protected void checkPermissions() {
    }

    /**
     * 根据Intent选择标签页
     */
    protected void handleIntentTab() {
    }

    /**
     * The fragment back stack changed.
     *
     * @param oldStackCount entries before the change
     * @param menuVisible   true when no fragment is stacked any more, so the page's own menu shows
     */
    protected void onFragmentStackChanged(int oldStackCount, boolean menuVisible) {
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        getSharedPreferences(PREFS_TABS, Context.MODE_PRIVATE).edit()
                .putInt(getClass().getName(), position).apply();
    }

    /**
     * 上次选中的标签页，没有时为-1
     */
    public int getLastTabIndex() {
        SharedPreferences prefs = getSharedPreferences(PREFS_TABS, Context.MODE_PRIVATE);
        return prefs.getInt(getClass().getName(), -1);
    }

    /**
     * 统计事件
     */
    public void trackEvent(String event) {
        StatisticsUtils.onEvent(event);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeRunnable(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    protected void handleMessage(Message msg) {
    }

    public void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(String message) {
        hideLoadingDialog();
        if (isFinishing()) {
            return;
        }
        loadingDialog = new LoadingDialog(this, message);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Search asked for by a fragment of this page; pages with a search box override it.
     */
    public void onSearch(String keyword, boolean isFind) {
    }

    /**
     * 重新加载页面数据
     */
    public void reload() {
        onActivityReady(activity);
    }

    /**
     * 屏幕尺寸或方向改变
     */
    protected void onScreenChanged(int screenWidth, boolean isScreenLandscape) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onScreenChanged(getResources().getDisplayMetrics().widthPixels,
                newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActionResult(requestCode, resultCode == RESULT_OK);
    }

    /**
     * Result of a page started for result: operationId is the request code.
     */
    protected void onActionResult(int operationId, boolean success) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
