/*
 * Image view that keeps a 16:9 box based on the given width and paints a centred play icon over
 * whatever the parent class draws. onFinishInflate loads the icon, so only views inflated from a
 * layout show it. onMeasure fixes the height and, for a tall bitmap, narrows the drawable's bounds
 * to a centred square.
 */
package com.garnorio.market.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnorio.market.view.icon.RatioColorFilterImageView;
import com.yxxinglin.xzid5411.R;

/**
 * 标题：在图片上有个播放图标
 */
public class VideoCoverImageView extends RatioColorFilterImageView {

    // 绘制播放的按钮
    private Drawable playIcon;

    public VideoCoverImageView(Context context) {
        super(context);
    }

    public VideoCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playIcon = this.getResources().getDrawable(R.drawable.lion_icon_play);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 在上面绘制播放按钮
        if (playIcon != null) {
            int left = (getWidth() - playIcon.getIntrinsicWidth()) / 2;
            int top = (getHeight() - playIcon.getIntrinsicHeight()) / 2;
            int right = (getWidth() + playIcon.getIntrinsicWidth()) / 2;
            int bottom = (getHeight() + playIcon.getIntrinsicHeight()) / 2;
            playIcon.setBounds(left, top, right, bottom);
            playIcon.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 1080 gives 1080 * 9 / 16 = 607 after integer division; the bottom
        // padding is added on top, and the height is forced with EXACTLY.
        int height = width * 9 / 16;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getPaddingBottom(), MeasureSpec.EXACTLY));

        if (getDrawable() instanceof BitmapDrawable) {
            int iWidth = getDrawable().getIntrinsicWidth();
            int iHeight = getDrawable().getIntrinsicHeight();
            // 计算范围
            int left = 0;
            int right = getMeasuredWidth();
            // A bitmap taller than it is wide gets a square whose side equals the height, centred
            // horizontally: with width 1080, left = (1080 - 607) / 2 = 236 and right = 843, which
            // leaves the sides empty.
            if (iHeight > iWidth) {
                left = (width - height) / 2;
                right = left + height;
            }
            // 设置图片资源的范围
            getDrawable().setBounds(left, 0, right, getMeasuredHeight());
        }
    }
}
