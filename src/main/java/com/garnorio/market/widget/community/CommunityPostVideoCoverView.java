/*
 * Rounded cover image for a video being posted. It paints a bottom background drawable across the
 * full width, keeping the drawable's intrinsic height and placing it at the bottom edge, and it
 * answers true to hasOverlay.
 */
package com.garnorio.market.widget.community;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.yxxinglin.xzid5411.R;

/**
 * 发帖视频预览封面图
 */
public class CommunityPostVideoCoverView extends RoundedCornersIconView {

    /**
     * 底部背景
     */
    private Drawable bottomBackground;

    public CommunityPostVideoCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bottomBackground = getResources().getDrawable(R.drawable.icon_player_bottom_bg);
    }

    @Override
    protected void drawBottomBackground(Canvas canvas) {
        if (bottomBackground != null) {
            // For example, a drawable 40px tall on a 300x200 view gets the bounds 0, 160, 300,
            // 200.
            bottomBackground.setBounds(0, getHeight() - bottomBackground.getIntrinsicHeight(), getWidth(), getHeight());
            bottomBackground.draw(canvas);
        }
    }

    @Override
    protected boolean hasOverlay() {
        return true;
    }
}
