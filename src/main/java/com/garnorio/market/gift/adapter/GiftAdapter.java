/*
 * Adapter for a gift list in which every row uses the layout_gift_item layout and is bound by
 * GiftItemHolder from discover2.
 */
package com.garnorio.market.gift.adapter;

import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.discover2.GiftItemHolder;
import com.garnorio.market.bean.game.gift.EntityGiftBean;
import com.yxxinglin.xzid5411.R;

/**
 * 礼包适配器
 */
public class GiftAdapter extends BaseRecyclerAdapter<EntityGiftBean> {
    @Override
    public BaseViewHolder<EntityGiftBean> onCreateViewHolder(View itemRootView, int viewType) {
        // The viewType is ignored, so every row gets the same holder type.
        return new GiftItemHolder(itemRootView, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_gift_item;
    }
}
