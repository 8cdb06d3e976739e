package com.garnorio.market;

/**
 * Runs the delayed start-up work (initDelay) on the main handler once onCreate has returned, and
 * offers the handler to code that has no view or activity at hand.
 */
public abstract class HandlerApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initDelay();
            }
        });
    }

    public static void post(Runnable runnable) {
        if (mHandler != null) {
            mHandler.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delayMillis);
        }
    }
}
