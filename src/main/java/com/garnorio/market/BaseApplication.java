package com.garnorio.market;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the application chain (BaseApplication -> HandlerApplication -> ArchiveApplication ->
 * UserApplication -> MarketApplication). Holds the static instance and main-thread handler, the
 * screen size, and the list of live activities used to reopen the main screen when the last page
 * closes.
 */
public abstract class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static BaseApplication mApplication;

    public static Handler mHandler;

    public int widthPixels;

    public int heightPixels;

    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getInstance() {
        return mApplication;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        mHandler = new Handler(Looper.getMainLooper());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        registerActivityLifecycleCallbacks(this);
        // ImageDisplayHelper and every list icon go through the shared loader, which needs a configuration first.
        // Local pictures (gallery, camera) are given by their file path, which the loader reads as a file.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).imageDownloader(new BaseImageDownloader(this) {
            @Override
            protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
                return imageUri.startsWith("/") ? new FileInputStream(imageUri) : super.getStreamFromOtherSource(imageUri, extra);
            }
        }).build());
        init();
    }

    /**
     * 启动时立即执行的初始化
     */
    protected void init() {
    }

    /**
     * 启动后延迟执行的初始化 (HandlerApplication posts it behind onCreate)
     */
    protected void initDelay() {
    }

    /**
     * Called from a finishing activity: when it is the last page and not a main one, the main
     * screen is opened so the user does not fall out of the app.
     */
    public void checkMainActivity(Activity activity) {
        if (activities.size() == 1 && activities.contains(activity) && !isMainActivity(activity)) {
            onStartMainActivity(activity);
        }
    }

    protected boolean isMainActivity(Activity activity) {
        return false;
    }

    protected void onStartMainActivity(Activity activity) {
    }

    public int getActivityCount() {
        return activities.size();
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
