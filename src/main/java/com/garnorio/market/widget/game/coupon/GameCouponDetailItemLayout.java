/*
 * Fills one coupon row from a CouponInfo: the name, the time text, the real and original prices,
 * the stock bar and its percentage, an optional countdown label and a buy button. onFinishInflate
 * looks up the child views, so setData may only be called after inflation has finished. The buy
 * button opens the purchase screen through GameModuleUtils only while surplus is above zero. When
 * surplus is exactly zero the button is greyed out and made unclickable.
 */
package com.garnorio.market.widget.game.coupon;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.coupon.CouponInfo;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.view.SlashLineTextView;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏礼包详情中礼包列表单个礼包布局
 */
public class GameCouponDetailItemLayout extends ConstraintLayout{

    /**
     * 礼包名
     */
    private TextView nameView;

    /**
     * Shows couponInfo.timeText unchanged.
     */
    private TextView timeView;

    /**
     * The price actually charged; priceView holds the original price next to it.
     */
    private TextView realPriceView;

    /**
     * The original price, drawn with a slash line and shown only when it differs from the real
     * price.
     */
    private SlashLineTextView priceView;

    /**
     * 购买按钮
     */
    private TextView buyButton;

    /**
     * 倒计时
     */
    private TextView countDownTimeView;

    /**
     * Its max is the total and its progress is the surplus, so the bar shows the share still left.
     */
    private ProgressBar surplusProgress;

    private TextView pointView;

    public GameCouponDetailItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.activity_coupon_detail_item_name);
        timeView = (TextView) findViewById(R.id.activity_coupon_detail_item_time);
        realPriceView = (TextView) findViewById(R.id.activity_coupon_detail_item_real_price);
        priceView = (SlashLineTextView) findViewById(R.id.activity_coupon_detail_item_price);
        buyButton = (TextView) findViewById(R.id.activity_coupon_detail_item_btn);
        surplusProgress = (ProgressBar) findViewById(R.id.activity_coupon_detail_item_surplus_progress);
        pointView = (TextView) findViewById(R.id.activity_coupon_detail_item_point);
        countDownTimeView = (TextView) findViewById(R.id.activity_coupon_detail_item_count_down_time);
    }

    public void setData(final CouponInfo couponInfo, boolean showCountDown) {
        nameView.setText(couponInfo.name);
        timeView.setText(couponInfo.timeText);
        realPriceView.setText(String.valueOf(couponInfo.realPrice));
        // The original price view is hidden when the two prices are equal, but its text is still
        // set below.
        if (couponInfo.realPrice != couponInfo.price) {
            priceView.setVisibility(VISIBLE);
        } else {
            priceView.setVisibility(GONE);
        }
        priceView.setText(String.valueOf(couponInfo.price));
        surplusProgress.setMax(couponInfo.total);
        surplusProgress.setProgress(couponInfo.surplus);
        // Integer math: a surplus of 37 out of a total of 150 gives 3700 / 150 = 24, so the label
        // reads the surplus prefix followed by 24%. The guard avoids dividing by zero. When total
        // is 0, the label keeps whatever text it already had.
        if (couponInfo.total > 0) {
            pointView.setText(getResources().getString(R.string.text_gift_surplus) + couponInfo.surplus * 100 / couponInfo.total + "%");
        }
        if (showCountDown) {
            countDownTimeView.setVisibility(VISIBLE);
            // remainingMillis is truncated to whole seconds before formatting, so 90500 ms becomes
            // 90 s.
            countDownTimeView.setText(FormatUtil.formatCountdown(couponInfo.remainingMillis / 1000L));
        } else {
            countDownTimeView.setVisibility(GONE);
        }
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surplus is checked again at click time, so a sold-out coupon never opens the
                // purchase screen.
                if(couponInfo.surplus > 0){
                    GameModuleUtils.startGameCouponBuyActivity(getContext(), couponInfo.id);
                }
            }
        });
        // setOnClickListener above makes the button clickable, so setClickable(false) must come
        // after it to take effect.
        if (couponInfo.surplus == 0) {
            buyButton.setSelected(true);
            buyButton.setClickable(false);
            buyButton.setText(R.string.text_game_coupon_purchase_end);
            buyButton.setTextColor(getResources().getColor(R.color.common_text_gray));
        } else {
            if (showCountDown) {
                buyButton.setText(R.string.text_game_coupon_purchase);
            } else {
                // With a negative surplus and no countdown, the button text is left unchanged. In
                // the countdown case the purchase label is still set.
                if(couponInfo.surplus > 0){
                    buyButton.setText(R.string.text_game_coupon_purchase);
                }
            }
        }
    }
}
