/*
 * Shows the user's points-exchange history as a list. Each row shows the gift's icon, name,
 * exchange time, quantity, a status line and the price, taken from one
 * EntityUserPointsExchangeBean. The base adapter inflates the single row layout, creates a
 * ViewHolder for it and hands each bean to bindData. The holder keeps no state between binds, so
 * every bind sets each view again from the bean.
 */
package com.garnorio.market.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.EntityUserPointsExchangeBean;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.yxxinglin.xzid5411.R;

/**
 * 类描述：用户积分兑换历史记录的Adapter
 */
public class PointsExchangeHistoryAdapter extends BaseRecyclerAdapter<EntityUserPointsExchangeBean> {
    /**
     * Every row uses this one holder type, whatever viewType is passed.
     */
    @Override
    public BaseViewHolder<EntityUserPointsExchangeBean> onCreateViewHolder(View root, int viewType) {
        return new ViewHolder(root, this);
    }

    /**
     * The layout ignores position, so all rows share one item layout.
     */
    @Override
    public int getLayoutId(int position) {
        return R.layout.activity_user_points_exchange_his_item;
    }

    /**
     * The view lookups are field initializers, so they run after BaseViewHolder's constructor
     * returns, once per holder rather than on every bind.
     */
    private class ViewHolder extends BaseViewHolder<EntityUserPointsExchangeBean> {

        /**
         * 图标
         */
        ImageView icon = (ImageView) findView(R.id.activity_user_points_exchange_his_item_icon);
        /**
         * 礼品名称
         */
        TextView nameText = (TextView) findView(R.id.activity_user_points_exchange_his_item_name);
        /**
         * 兑换时间
         */
        TextView timeText = (TextView) findView(R.id.activity_user_points_exchange_his_item_time);
        /**
         * 兑换数量
         */
        TextView numsText = (TextView) findView(R.id.activity_user_points_exchange_his_item_nums);
        /**
         * 兑换状态
         */
        TextView statusText = (TextView) findView(R.id.activity_user_points_exchange_his_item_status);
        /**
         * 礼品价格
         */
        TextView priceText = (TextView) findView(R.id.activity_user_points_exchange_his_item_price);

        public ViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void bindData(final EntityUserPointsExchangeBean bean, int position) {
            // Each view is set on every bind, so a recycled holder shows nothing left over from
            // the bean it showed before.
            super.bindData(bean, position);
            // 图标
            ImageDisplayHelper.displayImage(bean.icon,icon,ImageDisplayHelper.createPlaceholderOptions());
            // 礼品名称
            nameText.setText(bean.name);
            // 兑换时间
            timeText.setText("兑换时间: " + FormatUtil.formatTime(bean.time,true));
            // 兑换数量
            numsText.setText("兑换数量: " + bean.nums);

            // 兑换状态
            SpannableStringBuilder statusBuilder = new SpannableStringBuilder();
            // The prefix is always added, so a status other than the three known ones shows only
            // "状态∶  " with an empty value.
            statusBuilder.append("状态∶  ");
            // equals is called on the literal, so a null status matches no branch instead of
            // throwing. For example, "normal" gives "状态∶  兑换中" with the last three characters in
            // common_blue.
            if ("normal".equals(bean.status)) {
                SpannableString spannableString = new SpannableString("兑换中");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common_blue));
                // The span covers the whole word. EXCLUSIVE_INCLUSIVE means text later inserted
                // right after the word would also be colored, but nothing follows it here.
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                statusBuilder.append(spannableString);
            } else if ("delivered".equals(bean.status)) {
                SpannableString spannableString = new SpannableString("已兑换");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.common_basic_red));
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                statusBuilder.append(spannableString);
            } else if ("canceled".equals(bean.status)) {
                // A canceled exchange is appended as plain text, so it keeps the TextView's
                // default color.
                statusBuilder.append("兑换失败");
            }
            // The builder is rebuilt on each bind, so a recycled row never keeps an earlier row's
            // span.
            statusText.setText(statusBuilder);

            // 礼品价格
            priceText.setText(bean.price);

        }
    }
}
