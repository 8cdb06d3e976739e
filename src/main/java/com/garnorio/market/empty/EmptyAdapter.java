/*
 * Adapter in which every row inflates layout_empty and uses a SimpleViewHolder, whatever the item
 * or view type.
 */
package com.garnorio.market.empty;

import android.view.View;

import com.garnorio.core.reclyer.BaseRecyclerAdapter;
import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.core.reclyer.header.SimpleViewHolder;
import com.yxxinglin.xzid5411.R;

/**
 * 空布局的适配器
 */
public class  EmptyAdapter extends BaseRecyclerAdapter<Object> {

    @Override
    public BaseViewHolder<Object> onCreateViewHolder(View view, int viewType) {
        return new SimpleViewHolder(view, this);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_empty;
    }
}
