/*
 * Draws a VIP badge over the circular avatar. The badge is picked from the level set by
 * setVipLevel and scaled to the view width.
 */
package com.garnorio.market.view.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 类描述：VIP会员标识
 */
public class VipImageView extends CircleShaderImageView {

    private Drawable vipDrawable;
    private int vipLevel;
    private int bottomOffset;

    public VipImageView(Context context, AttributeSet set) {
        super(context, set);
        bottomOffset = DensityUtils.dip2px(context, 15.0F);
    }

    /** 设置vip等级 */
    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        // Levels below 5 show no badge, 5 and 6 use vip_3, 7 uses vip_2, and 8 or above use vip_1.
        if (this.vipLevel < 5) {
            vipDrawable = null;
        } else if (this.vipLevel < 7) {
            vipDrawable = getResources().getDrawable(R.drawable.lion_icon_vip_3);
        } else if (this.vipLevel == 7) {
            vipDrawable = getResources().getDrawable(R.drawable.lion_icon_vip_2);
        } else {
            vipDrawable = getResources().getDrawable(R.drawable.lion_icon_vip_1);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (vipDrawable != null) {
            // The badge is 76/120 of the width and keeps its aspect ratio. It is centered
            // horizontally and sits just above a width-sized square at the bottom, lowered by m.
            // For example, width 120, height 150, a 76x38 badge and bottomOffset 45 give w 76, h
            // 38, m 22, l 22 and t 14.
            int w = getWidth() * 76 / 120;
            int h = vipDrawable.getIntrinsicHeight() * w / vipDrawable.getIntrinsicWidth();
            int m = bottomOffset * h / vipDrawable.getIntrinsicWidth();
            int l = (getWidth() - w) / 2;
            int t = getHeight() - getWidth() + m - h;
            vipDrawable.setBounds(l, t, l + w, t + h);
            vipDrawable.draw(canvas);
        }
    }
}
