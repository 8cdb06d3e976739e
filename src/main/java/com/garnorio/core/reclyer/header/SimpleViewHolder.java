package com.garnorio.core.reclyer.header;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnorio.core.reclyer.BaseViewHolder;

/**
 * Holder of a row whose layout shows fixed content (footer, empty hint, end line): binding only
 * records the item and position.
 */
public class SimpleViewHolder<T> extends BaseViewHolder<T> {

    public SimpleViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }
}
