package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.market.bean.game.coupon.CouponInfo;
import com.garnorio.market.view.itemview.ItemViewHelper;
import com.garnorio.market.widget.game.coupon.GameCouponDetailCountDownLayout;

import java.util.List;

/**
 * Coupon rows of a game: on the coupon page with the sale countdown (setCouponList), in the game
 * detail's gift tab as the user's coupons followed by the others (setCouponData).
 */
public class GameDetailCouponLayout extends GameCouponDetailCountDownLayout {

    public GameDetailCouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Rows of a limited sale: counting down while it runs (server time before endTime), plain
     * after it ended.
     */
    public void setCouponList(List<CouponInfo> coupons, long currentTime, long endTime, CountDownCallback callback) {
        if (coupons == null) {
            return;
        }
        if (endTime > currentTime) {
            startCountDown(coupons, endTime, callback);
        } else {
            showWithoutCountDown(coupons, callback);
        }
    }

    /**
     * Coupons of the game detail: a count line, then the user's coupons and the other coupons;
     * hidden when there are none.
     */
    public void setCouponData(long couponCount, List<CouponInfo> userCoupons, List<CouponInfo> otherCoupons) {
        removeAllViews();
        boolean empty = (userCoupons == null || userCoupons.isEmpty()) && (otherCoupons == null || otherCoupons.isEmpty());
        setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        ItemViewHelper.addTextItem(this, "代金券（" + couponCount + "）");
        if (userCoupons != null) {
            addItemViews(userCoupons, false);
        }
        if (otherCoupons != null) {
            addItemViews(otherCoupons, false);
        }
    }
}
