/*
 * Turns the points-good list into a take-only list: rows are bound as in PointGoodAdapter, then
 * the price is hidden and the exchange button is restyled from the good's stock.
 */
package com.garnorio.market.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.find.EntityPointsGoodBean;
import com.yxxinglin.xzid5411.R;

public class PointGoodTakeAdapter extends PointGoodAdapter {

    @Override
    public BaseViewHolder<EntityPointsGoodBean> onCreateViewHolder(View view, int viewType) {
        return new PointGoodTakeHolder(view, this);
    }

    private class PointGoodTakeHolder extends PointGoodHolder {

        public PointGoodTakeHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(EntityPointsGoodBean entityPointsGoodShopListBean, int position) {
            // The base bind runs first because it sets the exchange click listener, which in
            // Android also makes the view clickable; setClickable below must come after it to
            // disable the button when stock is gone.
            super.bindData(entityPointsGoodShopListBean, position);
            priceView.setVisibility(View.GONE);
            // Stock of 0 or less shows the ended text, a gray frame and a non-clickable button;
            // the other case restores the red style, so a recycled row switches both ways.
            if (entityPointsGoodShopListBean.stock > 0){
                exchangeView.setText(getResources().getString(R.string.text_btn_take));
                exchangeView.setBackgroundResource(R.drawable.common_red_round_selector);
                exchangeView.setTextColor(getResources().getColorStateList(R.color.color_text_red_2_white_selector));
                exchangeView.setClickable(true);
            }else{
                exchangeView.setText(getResources().getString(R.string.text_btn_tak_end));
                exchangeView.setBackgroundResource(R.drawable.common_gray_frame_nor_2);
                exchangeView.setTextColor(getResources().getColor(R.color.common_text_gray));
                exchangeView.setClickable(false);
            }
        }
    }
}
