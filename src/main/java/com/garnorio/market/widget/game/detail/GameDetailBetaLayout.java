/*
 * A LinearLayout that draws a full-width hairline divider whose top sits 25dp above its bottom
 * edge, recomputing the bounds on each draw.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情内测布局
 */
public class GameDetailBetaLayout extends LinearLayout {
    // 底线
    private Drawable divider = getResources().getDrawable(R.color.common_line);
    public GameDetailBetaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call the divider would never appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (divider != null) {
            // The line is 0.5dp thick, placed 25dp up from the bottom, so it tracks height changes
            // without relying on onLayout.
            int t = getHeight() - DensityUtils.dip2px(getContext(),25);
            int b = t + DensityUtils.dip2px(getContext(),0.5f);
            divider.setBounds(0, t, getWidth(), b);
            divider.draw(canvas);
        }
    }
}
