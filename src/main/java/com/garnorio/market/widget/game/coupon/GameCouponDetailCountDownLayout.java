/*
 * Builds the list of coupon rows on a game coupon detail screen and can tie each row to a shared
 * countdown. startCountDown and showWithoutCountDown each return early on an empty list, then
 * notify the callback and hand the list to addItemViews. addItemViews inflates one item layout per
 * coupon. In countdown mode it also gives each coupon a weak reference to its row and registers
 * the coupon with the CouponCountdownManager singleton. Rows are only ever appended, so calling
 * either entry point twice adds a second set of rows.
 */
package com.garnorio.market.widget.game.coupon;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ViewUtils;
import com.garnorio.market.bean.game.coupon.CouponInfo;
import com.garnorio.market.countdown.CouponCountdownManager;
import com.yxxinglin.xzid5411.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 游戏礼包详情中 显示礼包列表的列表布局
 *
 * 并处理倒计时相关业务
 */
public class GameCouponDetailCountDownLayout extends LinearLayout {

    public GameCouponDetailCountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     *
     * @param couponInfos     礼包数据
     * @param endTime         倒计时结束时间 毫秒值
     * @param countDownCallback        回调
     */
    protected void startCountDown(List<CouponInfo> couponInfos, long endTime, CountDownCallback countDownCallback) {
        // 本来就结束了 或者为空 直接返回
        if (endTime < System.currentTimeMillis()) {
            // An end time already in the past skips everything: the countdown is not started, the
            // callback is not called and no rows are added.
            return;
        }
        // couponInfos must not be null; an empty list also adds nothing and fires no callback.
        if (couponInfos.isEmpty()) {
            return;
        }
        // 开启倒计时
        CouponCountdownManager.getInstance().startCountdown((Activity) getContext(), endTime);
        // The cast above requires this view's context to be an Activity, or it throws
        // ClassCastException. The callback fires after the manager has been started and before any
        // row exists.
        if (countDownCallback != null) {
            countDownCallback.onCountDownStart();
        }
        // true makes each row show its countdown text and register with the manager for updates.
        addItemViews(couponInfos, true);
    }

    /**
     * 不带倒计时显示礼包列表
     */
    protected void showWithoutCountDown(List<CouponInfo> couponInfos, CountDownCallback countDownCallback) {
        if (couponInfos.isEmpty()) {
            return;
        }
        // Without a countdown the callback receives onCountDownEnd and never onCountDownStart.
        if (countDownCallback != null) {
            countDownCallback.onCountDownEnd();
        }
        addItemViews(couponInfos, false);
    }


    /**
     * Example: three coupons with showCountDown true give three inflated rows, three stored weak
     * row references and three addCoupon calls.
     */
    protected void addItemViews(List<CouponInfo> couponInfos, boolean showCountDown) {
        int count = couponInfos.size();
        for (int i = 0; i < count; i++) {
            CouponInfo couponInfo = couponInfos.get(i);
            // Each row comes from a fresh inflate, and the cast requires the root of
            // activity_game_coupon_detail_item to be a GameCouponDetailItemLayout.
            GameCouponDetailItemLayout itemLayout = (GameCouponDetailItemLayout) ViewUtils.inflate(getContext(), R.layout.activity_game_coupon_detail_item);
            itemLayout.setData(couponInfo, showCountDown);
            if (showCountDown) {
                // A weak reference lets the coupon reach its row for updates without keeping the
                // row from being garbage collected.
                couponInfo.itemLayoutRef = new WeakReference<>(itemLayout);
                CouponCountdownManager.getInstance().addCoupon(getContext(), couponInfo);
            }
            // Rows fill the width, with 6dp side margins converted to pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 6.0f);
            layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 6.0f);
            addView(itemLayout, layoutParams);
        }
    }

    public interface CountDownCallback {

        /**
         * 倒计时开始
         */
        void onCountDownStart();

        /**
         * 倒计时结束
         */
        void onCountDownEnd();
    }
}
