/*
 * Draws a fixed-size play icon centred over whatever image the parent class draws.
 */
package com.garnorio.market.view.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 设置图标和控制大小
 */
public class LocalVideoIcon extends RatioImageView {
    public LocalVideoIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * Field initializers run after the super constructor returns, so getResources and getContext
     * are usable here.
     */
    private Drawable playIcon = getResources().getDrawable(com.yxxinglin.xzid5411.R.drawable.lion_icon_play);

    private int iconSize = DensityUtils.dip2px(getContext(), 30);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(playIcon != null){
            // With a 300x200 view and an iconSize of 90, left=105 and top=55, giving bounds 105,55
            // to 195,145. A view smaller than the icon gives negative offsets, and the icon
            // overflows evenly on both sides.
            int left = (getWidth() - iconSize) / 2;
            int top = (getHeight() - iconSize) / 2;
            int right = left + iconSize;
            int bottom = top + iconSize;
            playIcon.setBounds(left, top, right, bottom);
            playIcon.draw(canvas);
        }
    }
}
