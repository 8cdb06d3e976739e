/*
 * A base FragmentActivity that fixes the creation order for subclasses. bindActivity runs before
 * super.onCreate. Then initCommon creates the permission helper, sets up the status bar and
 * FragmentManager, and calls beforeSetContent, setContentView, initViews, initListeners, initData,
 * setStatusBarHeight and onActivityReady in that order. Last, onIntentReceived runs if an Intent
 * is present. The class also keeps the selected-tab index, reports resume, pause and page titles
 * to StatisticsUtils, forwards permission calls to PermissionUtils, and applies its own transition
 * animations to every start and finish.
 */
package com.garnorio.market.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.garnorio.core.utils.StatusBarUtils;
import com.garnorio.market.BaseApplication;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

/**
 * @description 基类activity
 */
public abstract class BaseActivity2 extends FragmentActivity {

    /**
     * 绑定当前Activity
     */
    protected void bindActivity() {
        // This runs before super.onCreate, so overrides can create fields that fragments restored
        // during super.onCreate may already need; BasePagerActivity creates its fragment list
        // here.
        activity = this;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 绑定当前Activity
        bindActivity();
        super.onCreate(savedInstanceState);
        initCommon();
        handleIntent();
    }

    private void initCommon() {
        permissionHelper = new PermissionUtils();
        // 初始化状态栏
        StatusBarUtils.initStatusBar(this);
        // 实例化FragmentManager
        fragmentManager = getSupportFragmentManager();
        // 执行setContent之前的操作
        beforeSetContent();
        // 加载布局文件
        int layout = getLayoutId();
        // A layout id of 0 or less skips setContentView, for subclasses that build their own
        // content.
        if (layout > 0) {
            setContentView(layout);
        }
        // 初始化界面
        initViews();
        // 设置监听
        initListeners();
        // 加载数据
        initData();
        // 传入状态栏高度
        setStatusBarHeight(StatusBarUtils.getStatusBarHeight(activity));
        // onActivityReady comes last, after initData and the status-bar height, so it sees fully
        // built views.
        onActivityReady(activity);
    }

    /**
     * 当活动都准备完毕后会调用此方法
     */
    protected void onActivityReady(Context context) {
    }

    /**
     * 界面控件管理器
     */
    protected FragmentManager fragmentManager;
    /**
     * 当前Activity
     */
    protected BaseActivity2 activity;

    public void onLoadData() {
    }

    /**
     * 选中效果改变时会调用
     *
     * @param position  当前的位置
     * @param isCurrent 此位置的效果状态
     */
    protected void onTabChanged(int position, boolean isCurrent) {
    }

    /**
     * -1 means no tab has been selected yet.
     */
    protected int currentTab = -1;

    /**
     * 设置当前选中位置
     */
    public void selectTab(int position) {
        // 设置之前的不是当前位置
        if (currentTab != position) {
            // Example: with currentTab 0, selectTab(2) calls onTabChanged(0, false) and then
            // onTabChanged(2, true). Reselecting 2 calls only onTabChanged(2, true), and the first
            // call reports the old tab as -1.
            onTabChanged(currentTab, false);
        }
        currentTab = position;
        // 设置当前的是选中状态
        onTabChanged(currentTab, true);
    }

    /**
     * 获取当前效果位置
     */
    protected int getCurrentTab() {
        return currentTab;
    }

    /**
     * 加载布局前的准备工作
     */
    protected void beforeSetContent() {

    }

    /**
     * 加载布局文件
     */
    protected abstract int getLayoutId();

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onResume(this);
        onResumeExtra();
    }

    /**
     * 正常的onResume，添加此方法用于子类重写
     */
    protected void onResumeExtra() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPause(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 初始化UI，获取控件
     */
    protected abstract void initViews();

    /**
     * 设置监听
     */
    protected void initListeners() {

    }

    /**
     * 获取数据，更新UI
     */
    protected abstract void initData();

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new Intent is visible to onIntentReceived only during this call; afterwards
        // getIntent returns null, so it is handled once.
        setIntent(intent);
        handleIntent();
        setIntent(null);
    }

    /**
     * 有Intent时交给子类处理
     */
    private void handleIntent() {
        if (getIntent() != null) {
            onIntentReceived();
        }
    }

    /**
     * 处理传入的Intent
     */
    protected void onIntentReceived() {

    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.push_none, R.anim.push_up_out);
        // The finish animation is applied before the application-level check on this activity.
        BaseApplication.getInstance().checkMainActivity(this);
    }

    /**
     * Closes a page the swipe-to-close gesture already moved off screen: no exit animation.
     */
    public void onFinishPage() {
        finish();
        // finish has already set the push-up exit; passing 0, 0 here replaces it with none.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain start is routed through startActivityForResult, so it gets the push-up
        // animation. A request code of -1 asks for no result.
        startActivityForResult(intent, -1);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.push_up_in, R.anim.push_none);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置界面标题
     *
     * @param title 待设置的标题文字
     */
    public void setPageTitle(String title) {
        StatisticsUtils.onPageStart(title);
    }

    /**
     * Whether the page content is padded to sit below the translucent status bar.
     */
    public void setFitStatusBar(boolean fit) {
        android.view.ViewGroup content = (android.view.ViewGroup) findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            // The setting goes on the first child of the window's content view, which is the root
            // set by setContentView.
            content.getChildAt(0).setFitsSystemWindows(fit);
        }
    }

    /**
     * 状态栏高度，供子类使用
     */
    public void setStatusBarHeight(int statusBarHeight) {
    }

    /**
     * 权限帮助类
     */
    protected PermissionUtils permissionHelper;

    /**
     * 请求权限
     */
    public void requestPermissions(final String[] permissions, final int requestCode, PermissionUtils.PermissionCallback callback) {
        // The helper is created in initCommon; before that, requests are dropped.
        if (permissionHelper != null) {
            permissionHelper.requestPermissions(this, permissions, requestCode, callback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }
}
