package com.garnorio.market.utils.timer;

import android.os.Handler;
import android.os.Looper;

import com.garnorio.market.observer.ListenerManager;

/**
 * 倒计时的公共时钟：有登记者时在主线程每秒通知一次当前时间
 */
public class TimerManager extends ListenerManager<TimerListener> {

    private static final TimerManager INSTANCE = new TimerManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            notifyTick();
            handler.postDelayed(this, 1000);
        }
    };

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    public void register(TimerListener listener) {
        addListener(listener);
    }

    public void unregister(TimerListener listener) {
        removeListener(listener);
    }

    @Override
    public void onStart() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(tick);
    }

    /**
     * 立即通知一次
     */
    public void refresh() {
        notifyTick();
    }

    /**
     * 停止计时并清除所有登记者
     */
    public void release() {
        handler.removeCallbacks(tick);
        listeners.clear();
    }

    private void notifyTick() {
        long now = System.currentTimeMillis();
        for (TimerListener listener : getListeners()) {
            listener.onTick(now);
        }
    }
}
