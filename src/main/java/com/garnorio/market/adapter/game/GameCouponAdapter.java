/*
 * Shows game coupons in a RecyclerView list, one row per GameCouponBean, through the base
 * adapter's layout and holder hooks. Each row shows an icon, name, description and remaining-count
 * text, and both the row and its button open the coupon detail screen for the coupon id. The
 * button's look depends on the remaining count: above zero it reads as purchasable, otherwise it
 * shows the ended text in gray and is marked selected.
 */
package com.garnorio.market.adapter.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.coupon.GameCouponBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

public class GameCouponAdapter extends BaseRecyclerAdapter<GameCouponBean> {

    @Override
    public BaseViewHolder<GameCouponBean> onCreateViewHolder(View view, int viewType) {
        return new CouponViewHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.activity_game_coupon_list_item;
    }

    private class CouponViewHolder extends BaseViewHolder<GameCouponBean> {

        ImageView iconView;
        TextView nameView;
        TextView descView;
        TextView remainCountView;
        TextView buyButton;

        public CouponViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            iconView = (ImageView) findView(R.id.activity_coupon_list_item_icon);
            nameView = (TextView) findView(R.id.activity_coupon_list_item_name);
            descView = (TextView) findView(R.id.activity_coupon_list_item_desc);
            remainCountView = (TextView) findView(R.id.activity_coupon_list_item_remain_count);
            buyButton = (TextView) findView(R.id.activity_coupon_list_item_btn);
        }

        @Override
        public void bindData(final GameCouponBean bean, int position) {
            super.bindData(bean, position);
            ImageDisplayHelper.displayImage(bean.icon, iconView, ImageDisplayHelper.createGameIconOptions());

            nameView.setText(bean.name);
            descView.setText(bean.desc);
            remainCountView.setText(bean.remainText);
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGameCouponDetailActivity(v.getContext(), bean.couponId);
                }
            });

            // Must follow setOnClickListener, which makes the view clickable again; with a
            // remainCount of zero or below the button then stops handling taps itself.
            buyButton.setClickable(bean.remainCount > 0);
            // Selected is true exactly when clickable is false, so state-based resources on the
            // button can tell the two states apart.
            buyButton.setSelected(bean.remainCount <= 0);
            if (bean.remainCount > 0) {
                buyButton.setText(R.string.text_game_coupon_purchase);
                // A color state list, so the text color follows the button's view state rather
                // than staying fixed.
                buyButton.setTextColor(getResources().getColorStateList(R.color.color_text_red_2_white_selector));
            } else {
                buyButton.setText(R.string.text_game_coupon_purchase_end);
                buyButton.setTextColor(getResources().getColor(R.color.common_text_gray));
            }

            // The whole row opens the same detail screen as the button, and it does so regardless
            // of the remaining count.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameModuleUtils.startGameCouponDetailActivity(v.getContext(), bean.couponId);
                }
            });
        }
    }
}
