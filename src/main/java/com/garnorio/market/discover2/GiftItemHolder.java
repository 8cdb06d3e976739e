/*
 * Binds one gift to a gift info layout and opens that gift's detail screen when the whole item is
 * tapped.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.garnorio.market.utils.startactivity.GiftModuleUtils;
import com.garnorio.market.widget.gift.GiftInfoItemLayout;
import com.yxxinglin.xzid5411.R;

/**
 * @Description 礼包列表项
 */
public class GiftItemHolder extends BaseViewHolder<EntityGiftBean> {

    GiftInfoItemLayout giftView;

    public GiftItemHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        giftView = (GiftInfoItemLayout) itemView.findViewById(R.id.layout_gift_item);
    }

    @Override
    public void bindData(final EntityGiftBean bean, int position) {
        super.bindData(bean, position);
        giftView.setEntityGiftBean(bean);
        // The listener is set again on each bind, so the captured bean always matches the gift
        // currently shown.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftModuleUtils.startGiftDetailActivity(getContext(), bean.giftId);
            }
        });
    }
}
