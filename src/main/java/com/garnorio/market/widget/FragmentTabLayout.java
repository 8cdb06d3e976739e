/*
 * LinearLayout tab container that paints a fixed drawable as its background inside the padding
 * area before the normal drawing, so the tabs appear on top of it.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yxxinglin.xzid5411.R;

/**
 * 标题：首页tab容器
 * <p>
 * 功能：主要绘制背景
 */
public class FragmentTabLayout extends LinearLayout {

    // 背景
    private Drawable backgroundDrawable;

    public FragmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this line the background below would never be
        // painted.
        setWillNotDraw(false);
        backgroundDrawable = this.getResources().getDrawable(R.drawable.common_red_round_nor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制背景
        if (backgroundDrawable != null) {
            // The bounds are inset by the padding, so the drawable covers only the content area.
            int left = getPaddingLeft();
            int top = getPaddingTop();
            int right = getWidth() - getPaddingRight();
            int bottom = getHeight() - getPaddingBottom();
            backgroundDrawable.setBounds(left, top, right, bottom);
            backgroundDrawable.draw(canvas);
        }

        super.onDraw(canvas);
    }


}
