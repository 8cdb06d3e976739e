/*
 * Shows a gift's summary, redemption dates and usage text in three text views. A gift passed to
 * bindGift before initView has found those views is held in pendingGift. It is bound once initView
 * runs, so callers may bind at any point in the fragment's life.
 */
package com.garnorio.market.gift;

import android.view.View;
import android.widget.TextView;

import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.base.BaseRefreshFragment;
import com.yxxinglin.xzid5411.R;

/**
 * 礼包详情
 */
public class GiftDetailFragment extends BaseRefreshFragment {

    // 礼包内容
    private TextView contentView;
    // 兑换方式
    private TextView exchangeView;
    // 使用方法
    private TextView useMethodView;

    @Override
    protected void initView(View view) {
        contentView = (TextView) view.findViewById(R.id.layout_gift_detail_content);
        exchangeView = (TextView) view.findViewById(R.id.layout_gift_detail_exchange);
        useMethodView = (TextView) view.findViewById(R.id.layout_gift_detail_use_method);
        if (pendingGift != null) {
            bindGift(pendingGift);
        }
    }

    // 页面视图建好之前到达的礼包，建好后再绑定
    private EntityGiftBean pendingGift;

    /**
     * 绑定数据
     */
    public void bindGift(EntityGiftBean entityGiftBean) {
        // contentView is set only in initView, so null here means the views are not built yet; the
        // gift is kept and this call returns.
        if (contentView == null) {
            pendingGift = entityGiftBean;
            return;
        }
        pendingGift = null;
        contentView.setText(entityGiftBean.summary);
        // The view's current text is used as the format pattern, taking the formatted publish date
        // first and the expiry date second.
        exchangeView.setText(String.format(exchangeView.getText().toString(),
                FormatUtil.formatDate(entityGiftBean.publish_datetime),
                FormatUtil.formatDate(entityGiftBean.expiry_datetime)));
        useMethodView.setText(entityGiftBean.usageDescription);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_detail;
    }

    @Override
    public String getPageName() {
        return "GiftDetailFragment";
    }
}
