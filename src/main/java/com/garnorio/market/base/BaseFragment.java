package com.garnorio.market.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.market.app.base.BaseActivity2;
import com.garnorio.market.network.BaseRequest;
import com.garnorio.market.utils.PermissionUtils;
import com.garnorio.market.utils.statistics.StatisticsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment base. Order: beforeSetContent(), getLayoutId is inflated once, then initViews(view) (base classes),
 * initView(view), initData() and
 * registerListeners(); the
 * load hook onAttached(context) runs when the page is first visible (at once for a page added
 * directly, on lazyLoad or when a pager shows it), followed by onShowAfterLoad(). Requests added
 * with addRequest are sent at once and cancelled when the page is destroyed or refreshed.
 */
public abstract class BaseFragment extends TitleFragment implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    protected Activity activity;

    protected Context mContext;

    /**
     * 根布局
     */
    protected View contentView;

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                BaseFragment.this.handleMessage(msg);
            } catch (IOException e) {
                Log.w(TAG, "message " + msg.what + " failed", e);
            }
        }
    };

    private final List<BaseRequest> requests = new ArrayList<>();

    private boolean loaded;

    private boolean visible;

    /**
     * 在添加到界面之前传入宿主
     */
    public BaseFragment setContext(Context context) {
        this.mContext = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            beforeSetContent();
            contentView = inflater.inflate(getLayoutId(), container, false);
            initViews(contentView);
            initView(contentView);
            initData();
            registerListeners();
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isAutoLoad() && getUserVisibleHint() && !isHidden()) {
            lazyLoad(mContext);
        }
    }

    /**
     * 加载布局前的准备（读参数、设置开关），一次
     */
    protected void beforeSetContent() {
    }

    protected abstract int getLayoutId();

    public View findView(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    /**
     * The base classes' own set-up of the content view (refresh and loading layouts), before
     * initView; pages override initView.
     */
    protected void initViews(View view) {
    }

    /**
     * 获取控件
     */
    protected void initView(View view) {
    }

    /**
     * 控件准备好后初始化数据（一次）
     */
    protected void initData() {
    }

    /**
     * 注册监听（一次，initData 之后；在 onDestroy 中移除）
     */
    protected void registerListeners() {
    }

    /**
     * 加载数据：首次显示、下拉刷新、重试时调用
     */
    protected void onAttached(Context context) {
    }

    /**
     * 首次加载开始之后调用
     */
    protected void onShowAfterLoad() {
    }

    /**
     * false: the page loads only through lazyLoad.
     */
    protected boolean isAutoLoad() {
        return true;
    }

    @Override
    public void lazyLoad(Context context) {
        if (context != null) {
            mContext = context;
        }
        if (loaded || contentView == null) {
            return;
        }
        loaded = true;
        onAttached(mContext);
        onShowAfterLoad();
    }

    /**
     * Whether the first load has been started.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Lets the next lazyLoad load again.
     */
    protected void resetLoadState() {
        loaded = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && contentView != null) {
            lazyLoad(mContext);
        }
        dispatchVisible(isVisibleToUser && isResumed());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(getUserVisibleHint() && !isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    private void dispatchVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            onVisibleChanged(visible);
        }
    }

    /**
     * 页面对用户可见性改变
     */
    public void onVisibleChanged(boolean visible) {
        if (visible && !TextUtils.isEmpty(getPageName())) {
            StatisticsUtils.onPageStart(getPageName());
        }
    }

    public boolean isPageVisible() {
        return visible;
    }

    public boolean isViewCreated() {
        return contentView != null;
    }

    /**
     * 统计用的页面名称
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * 统计事件
     */
    public void trackEvent(String event) {
        StatisticsUtils.onEvent(event);
    }

    /**
     * 发送请求，页面销毁或刷新时取消
     */
    public void addRequest(BaseRequest request) {
        if (request == null) {
            return;
        }
        requests.add(request);
        request.execute();
    }

    /**
     * 刷新前取消仍在进行的请求
     */
    protected void prepareRefresh() {
        cancelRequests();
    }

    private void cancelRequests() {
        for (BaseRequest request : requests) {
            request.cancel();
        }
        requests.clear();
    }

    public void requestPermissions(String[] permissions, int requestCode, PermissionUtils.PermissionCallback callback) {
        if (activity instanceof BaseActivity2) {
            ((BaseActivity2) activity).requestPermissions(permissions, requestCode, callback);
        }
    }

    /**
     * Messages sent through this page's handler; a file read that fails is logged.
     */
    protected void handleMessage(Message msg) throws IOException {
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

    public void sendMessageDelayed(Message msg, long delayMillis) {
        handler.sendMessageDelayed(msg, delayMillis);
    }

    public Message obtainMessage(int what, int arg1, int arg2) {
        return handler.obtainMessage(what, arg1, arg2);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onClick(View v) {
    }

    public boolean isFinishing() {
        return activity == null || activity.isFinishing() || isRemoving();
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
