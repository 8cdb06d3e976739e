/*
 * Binds withdrawal records to rows of a RecyclerView list. The base adapter inflates the layout
 * named by getLayoutId, and onCreateViewHolder wraps each inflated view in a holder. The holder
 * then fills four text fields from a BalanceWithdrawBean each time the row is bound.
 */
package com.garnorio.market.adapter.user;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.user.BalanceWithdrawBean;
import com.yxxinglin.xzid5411.R;

/**
 * 余额提现 适配器
 */
public class BalanceWithdrawAdapter extends BaseRecyclerAdapter<BalanceWithdrawBean> {
    @Override
    public BaseViewHolder<BalanceWithdrawBean> onCreateViewHolder(View itemView, int viewType) {
        return new BalanceWithdrawViewHolder(itemView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_balance_withdraw_item;
    }


    private class BalanceWithdrawViewHolder extends BaseViewHolder<BalanceWithdrawBean> {

        TextView typeView;
        TextView numView;
        TextView statusView;
        TextView timeView;

        /**
         * Looks up the four text views once per holder, so each later bind only sets text.
         */
        public BalanceWithdrawViewHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            typeView = (TextView) findView(R.id.layout_balance_withdraw_item_type);
            numView = (TextView) findView(R.id.layout_balance_withdraw_item_num);
            statusView = (TextView) findView(R.id.layout_balance_withdraw_item_status);
            timeView = (TextView) findView(R.id.layout_balance_withdraw_item_time);
        }

        @Override
        public void bindData(BalanceWithdrawBean data, int position) {
            super.bindData(data, position);
            // 类型
            typeView.setText(String.valueOf(data.type));
            // Amount and its detail share one TextView and are stacked on two lines by the newline
            // between them, e.g. amount "100" and detail "fee 2" show as two lines in the same
            // view.
            SpannableStringBuilder numSpannable = new SpannableStringBuilder();
            // 额度
            numSpannable.append(data.amount);
            numSpannable.append("\n");
            numSpannable.append(data.amountDetail);
            // After the amount text, status is parsed as HTML so markup in the string shows as
            // styled text, and the time goes through FormatUtil.formatTime before display.
            numView.setText(numSpannable);
            // 状态
            statusView.setText(Html.fromHtml(data.status));
            // 时间
            timeView.setText(FormatUtil.formatTime(data.time));
        }
    }
}
