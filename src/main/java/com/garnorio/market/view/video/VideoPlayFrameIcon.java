/*
 * Rounded-corner icon view that draws a play icon over its content whenever showPlayIcon is set,
 * which it is by default. The constructor reads the icon size and four edge offsets from styled
 * attributes. onDraw uses them to size the icon and pin it to an edge, and falls back to the
 * icon's intrinsic size and the centre when they are unset.
 */
package com.garnorio.market.view.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.AppStyleables;
import com.garnorio.market.widget.community.RoundedCornersIconView;
import com.yxxinglin.xzid5411.R;

/**
 * 带圆角样式的图标
 */
public class VideoPlayFrameIcon extends RoundedCornersIconView {

    // 播放的按钮
    private Drawable playIcon = this.getResources().getDrawable(R.drawable.lion_icon_play);

    // 控件范围与控件之间的偏移值
    private int offsetLeft;
    private int offsetRight;
    private int offsetTop;
    private int offsetBottom;

    // 播放图标的宽高
    private int iconWidth;
    private int iconHeight;

    // 是否显示播放图标
    private boolean showPlayIcon = true;

    public VideoPlayFrameIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Writes the inherited radius field directly after the parent constructor, so 10 dp
        // replaces whatever value that constructor left there.
        radius = DensityUtils.dip2px(context, 10);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.VideoPlayFrameIcon);
        // The indices follow the order of the VideoPlayFrameIcon styleable array; a missing
        // attribute yields 0, which onDraw treats as unset.
        offsetLeft = typedArray.getDimensionPixelOffset(1, 0);
        offsetRight = typedArray.getDimensionPixelOffset(2, 0);
        offsetTop = typedArray.getDimensionPixelOffset(3, 0);
        offsetBottom = typedArray.getDimensionPixelOffset(0, 0);
        iconWidth = typedArray.getDimensionPixelOffset(5, 0);
        iconHeight = typedArray.getDimensionPixelOffset(4, 0);
        typedArray.recycle();
    }

    /**
     * 设置是否是视频
     */
    public void setVideo(boolean video) {
        // Only flips the flag; the change shows the next time the view draws.
        showPlayIcon = video;
    }

    @Override
    public void setRadius(float radius) {
        super.setRadius(radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 在上面绘制播放按钮
        if (showPlayIcon && playIcon != null) {

            // The intrinsic size is the default, and the configured size replaces it only when
            // both width and height are positive; setting just one has no effect.
            int iWidth = playIcon.getIntrinsicWidth();
            int iHeight = playIcon.getIntrinsicHeight();
            // 在配置中设置的播放图标的宽高
            if (iconWidth > 0 && iconHeight > 0) {
                iWidth = iconWidth;
                iHeight = iconHeight;
            }

            // The icon starts centred. Left wins over right and top over bottom, and 0 means
            // unset, so an offset of exactly 0 cannot pin the icon to an edge. Example: width 200,
            // icon 40 and offsetRight 10 give left = 200 - 10 - 40 = 150.
            int left = (getWidth() - iWidth) / 2;
            int top = (getHeight() - iHeight) / 2;
            // 根据配置选择范围
            if (offsetLeft > 0) {
                left = offsetLeft;
            } else if (offsetRight > 0) {
                left = getWidth() - offsetRight - iWidth;
            }
            if (offsetTop > 0) {
                top = offsetTop;
            } else if (offsetBottom > 0) {
                top = getHeight() - offsetBottom - iHeight;
            }
            // 位置范围
            int right = left + iWidth;
            int bottom = top + iHeight;
            playIcon.setBounds(left, top, right, bottom);
            playIcon.draw(canvas);
        }
    }

}
