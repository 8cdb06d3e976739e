/*
 * Tracks, per owner activity, a list of coupons and a countdown end time, and refreshes each
 * coupon's remaining time once a second from a background thread. addCoupon registers coupons
 * under an owner, and startCountdown records the end time and starts a thread. Each tick, that
 * thread re-reads endTimes and passes the remaining milliseconds to updateCouponTime, which posts
 * the view update to the main thread. When the end time passes, it shows a toast, sends zero, and
 * calls removeOwner to drop the owner's state. Calling removeOwner earlier also ends the loop,
 * because the thread then finds no end time.
 */
package com.garnorio.market.countdown;

import android.app.Activity;

import com.garnorio.common.ToastUtils;
import com.garnorio.core.utils.ValidityUtils;
import com.garnorio.market.bean.game.coupon.CouponInfo;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券倒计时管理器
 */
public class CouponCountdownManager extends ValidityUtils<CouponInfo> {


    /**
     * 单例对象
     */
    private static CouponCountdownManager instance;

    /**
     * 倒计时结束时间
     */
    private Map<Object, Long> endTimes = Collections.synchronizedMap(new HashMap<>());

    /**
     * 各持有者的优惠券列表
     */
    private Map<Object, List<CouponInfo>> couponsByOwner = Collections.synchronizedMap(new HashMap<>());

    /**
     * 获取单例对象
     */
    public static CouponCountdownManager getInstance() {
        // Every call takes the class lock, so the instance is created once even when callers race.
        synchronized (CouponCountdownManager.class) {
            if (instance == null) {
                instance = new CouponCountdownManager();
            }
        }
        return instance;
    }

    @Override
    public void addCoupon(Object owner, CouponInfo couponInfo) {
        List<CouponInfo> couponInfoList = couponsByOwner.get(owner);
        if (couponInfoList == null) {
            couponInfoList = new ArrayList<>();
            couponsByOwner.put(owner, couponInfoList);
        }
        // The list itself is the monitor, the same one updateCouponTime and removeOwner lock, so
        // adding never interleaves with iterating or clearing.
        synchronized (couponInfoList) {
            // Duplicates by equals are ignored, so registering the same coupon twice gives it one
            // update per tick.
            if (!couponInfoList.contains(couponInfo)) {
                couponInfoList.add(couponInfo);
            }
        }
    }

    /**
     * 开启倒计时功能
     *
     * @param activity 倒计时持有者
     * @param endTime  结束时间
     */
    public void startCountdown(Activity activity, long endTime) {

        // This replaces any earlier end time for the activity, and any thread already looping for
        // it reads the new value on its next tick.
        endTimes.put(activity, endTime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // The end time is read again on every tick rather than captured once, so
                    // removeOwner, by removing the entry, stops the loop on the next check.
                    Long tempEndTime = endTimes.get(activity);
                    if (tempEndTime == null) {
                        break;
                    }
                    long tempEndTimeValue = tempEndTime.longValue();
                    long nowTime = System.currentTimeMillis();
                    if (tempEndTimeValue <= nowTime) {
                        break;
                    }
                    // For example, an end time 10,500 ms after now gives countdownTime 10500, and
                    // the next tick gives about 9500.
                    long countdownTime = tempEndTimeValue - nowTime;
                    updateCouponTime(activity, countdownTime);
                    try {
                        // An interruption is only printed, and the loop carries on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Long tempEndTime = endTimes.get(activity);
                // The toast and cleanup run only when the entry still exists and has passed. A
                // loop that ended because removeOwner deleted the entry does nothing more here.
                if (tempEndTime != null && tempEndTime.longValue() < System.currentTimeMillis()) {
                    // 到时间了
                    com.qiniu.android.utils.AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(activity, R.string.toast_limit_for_end);
                        }
                    });
                    // Zero is sent before removeOwner clears the list, so the last update still
                    // reaches every registered coupon.
                    updateCouponTime(activity, 0);
                    // 清理
                    removeOwner(activity);
                }
            }
        }).start();
    }

    /**
     * 更新优惠券倒计时时间
     *
     * @param activity      倒计时持有者
     * @param countdownTime 剩余时间
     */
    private void updateCouponTime(Activity activity, long countdownTime) {
        List<CouponInfo> couponInfoList = couponsByOwner.get(activity);
        if (couponInfoList != null) {
            // Coupons that fail isValid, or whose itemLayoutRef fails isReferenceValid, are skipped
            // here but stay in the list.
            synchronized (couponInfoList) {
                // Each coupon that passes both checks gets its own main-thread runnable. The
                // remaining time is written there, not on this thread.
                for (int i = couponInfoList.size() - 1; i >= 0; i--) {
                    CouponInfo couponInfo = couponInfoList.get(i);
                    if (isValid(couponInfo) && isReferenceValid(couponInfo.itemLayoutRef)) {
                        com.qiniu.android.utils.AsyncRun.runInMain(new Runnable() {
                            @Override
                            public void run() {
                                couponInfo.remainingTime = countdownTime;
                                couponInfo.itemLayoutRef.get().setData(couponInfo, true);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 移除管理
     *
     * @param owner 倒计时持有者
     */
    public void removeOwner(Activity owner) {
        // This removes the owner from the owners collection inherited from the base class, as well
        // as from this class's maps.
        owners.remove(owner);
        List<CouponInfo> couponInfoList = couponsByOwner.remove(owner);
        if (couponInfoList != null) {
            synchronized (couponInfoList) {
                couponInfoList.clear();
            }
        }
        // The end time is removed last. The countdown thread exits when it next finds this entry
        // missing.
        endTimes.remove(owner);
    }
}
