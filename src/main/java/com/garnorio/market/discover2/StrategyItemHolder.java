/*
 * Binds one guide entry to a title and a time label, and opens its detail screen on tap.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.gamedetail.EntityGameDetailStrategyItemBean;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * @Description 攻略列表项
 */
public class StrategyItemHolder extends BaseViewHolder<EntityGameDetailStrategyItemBean> {

    TextView titleView;

    TextView timeView;

    public StrategyItemHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        titleView = (TextView) findView(R.id.fragment_game_detail_strategy_item_title);
        timeView = (TextView) findView(R.id.fragment_game_detail_strategy_item_time);
    }

    @Override
    public void bindData(final EntityGameDetailStrategyItemBean bean, int position) {
        super.bindData(bean, position);
        // A non-empty category is put in brackets before the title: category "Tips" and title
        // "Boss" give "【Tips】Boss". With no category, only the title is shown.
        StringBuffer strategyTitle = new StringBuffer();
        if (!TextUtils.isEmpty(bean.categoryName)) {
            strategyTitle.append(String.format("【%s】", bean.categoryName));
        }
        strategyTitle.append(bean.title);
        titleView.setText(strategyTitle);
        // The raw time value goes through FormatUtil before it is displayed.
        timeView.setText(FormatUtil.formatTime(bean.time));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the tapped view's context and passes the whole bean to the detail screen.
                GameModuleUtils.startGameStrategyDetailActivity(v.getContext(), bean);
            }
        });
    }
}
