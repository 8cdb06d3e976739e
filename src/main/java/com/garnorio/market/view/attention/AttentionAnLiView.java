/*
 * An AttentionView that shows the "attention with plus" label and records a statistics event each
 * time it is clicked.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.market.utils.statistics.StatisticsUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 安利墙关注控件
 *
 */
public class AttentionAnLiView extends AttentionView {

    public AttentionAnLiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The event is recorded after the parent's click handling returns, on every click.
        StatisticsUtils.onEvent("30_安利墙_关注");
    }

    @Override
    protected int getShowAttentionText() {
        return R.string.text_attention_with_plus;
    }

}
