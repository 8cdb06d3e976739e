package com.garnorio.market.observer;

import android.os.Handler;
import android.os.Looper;

import com.garnorio.core.utils.ValidityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者/管理类的公共部分：登记表来自ValidityUtils，这里加上通知用的副本和主线程投递
 */
public class ListenerManager<L> extends ValidityUtils<L> {

    private static Handler mainHandler;

    /**
     * 当前登记的监听器（副本，通知时可以安全地增删）
     */
    protected List<L> getListeners() {
        return new ArrayList<>(listeners);
    }

    /**
     * 在主线程执行；已在主线程时立即执行
     */
    protected static void runOnMainThread(Runnable runnable) {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null || Looper.myLooper() == mainLooper) {
            runnable.run();
            return;
        }
        synchronized (ListenerManager.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(mainLooper);
            }
        }
        mainHandler.post(runnable);
    }
}
