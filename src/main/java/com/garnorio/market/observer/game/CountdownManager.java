package com.garnorio.market.observer.game;

import android.view.View;

import com.garnorio.market.bean.game.GameH5Bean;
import com.garnorio.market.observer.ListenerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 小游戏：玩过的游戏变化通知"最近在玩"；倒计时活动开始/结束时通知并标记登记的入口
 */
public class CountdownManager extends ListenerManager<CountdownManager.CountdownListener> {

    private static final CountdownManager INSTANCE = new CountdownManager();

    private final List<WeakReference<View>> views = new ArrayList<>();

    private boolean countdownRunning;

    public static CountdownManager getInstance() {
        return INSTANCE;
    }

    /**
     * 用户打开了一个小游戏
     */
    public void notifyPlayChanged(final GameH5Bean gameBean) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (CountdownListener listener : getListeners()) {
                    listener.onPlayChanged(gameBean);
                }
            }
        });
    }

    /**
     * 登记显示倒计时状态的入口，倒计时进行中时入口为激活状态
     */
    public synchronized void addView(View view) {
        if (view == null) {
            return;
        }
        for (WeakReference<View> ref : views) {
            if (ref.get() == view) {
                return;
            }
        }
        views.add(new WeakReference<>(view));
        if (countdownRunning) {
            view.setActivated(true);
        }
    }

    public void notifyCountdownChanged(final boolean start) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (CountdownManager.this) {
                    countdownRunning = start;
                    for (int i = views.size() - 1; i >= 0; i--) {
                        View view = views.get(i).get();
                        if (view == null) {
                            views.remove(i);
                        } else {
                            view.setActivated(start);
                        }
                    }
                }
                for (CountdownListener listener : getListeners()) {
                    listener.onCountdownChanged(start);
                }
            }
        });
    }

    public interface CountdownListener {
        default void onPlayChanged(GameH5Bean gameBean) {
        }

        default void onCountdownChanged(boolean start) {
        }
    }
}
