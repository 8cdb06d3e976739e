package com.garnorio.market.utils.timer;

/**
 * 每秒一次的计时回调
 */
public interface TimerListener {

    void onTick(long currentMillis);
}
