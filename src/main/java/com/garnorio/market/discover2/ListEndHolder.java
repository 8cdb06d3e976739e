/*
 * Shows a clickable end-of-list message whose text and target are fixed in the constructor by
 * listEndType. Type 1 opens MainActivity with argument 1, and type 2 opens it with argument 2. Any
 * other value leaves the text and click listener unset, and bindData adds nothing to the base
 * binding.
 */
package com.garnorio.market.discover2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnorio.core.reclyer.BaseViewHolder;
import com.garnorio.market.app.MainActivity;
import com.yxxinglin.xzid5411.R;

/**
 * @Description 列表底部
 */
public class ListEndHolder extends BaseViewHolder<Integer> {

    private int listEndType;

    public ListEndHolder(View itemView, RecyclerView.Adapter adapter, int listEndType) {
        super(itemView, adapter);
        this.listEndType = listEndType;
        // The item view itself must be a TextView, or this cast fails.
        TextView textView = (TextView) itemView;

        if (this.listEndType == 1) {
            textView.setText(getString(R.string.text_list_end_home));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.start(getContext(), 1, -1);
                }
            });
        } else if (this.listEndType == 2) {
            textView.setText(getString(R.string.text_list_end_game));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.start(getContext(), 2, -1);
                }
            });
        }
    }

    @Override
    public void bindData(Integer integer, int position) {
        super.bindData(integer, position);
    }
}
