/*
 * Draws a media thumbnail with an optional centred play icon and, by default, picks its own size
 * instead of following the parent. In the default self-measuring mode, onMeasure picks either a
 * fixed landscape box or a half-screen-width portrait box, and onDraw stretches the drawable over
 * the whole view. With self-measuring turned off, the parent decides the size and onDraw turns a
 * wide bitmap by 90 degrees to fill it. The play icon is loaded only by setIsVideo(true), so that
 * call must come before drawing for the icon to appear.
 */
package com.garnorio.market.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 标题：媒介资源显示的控件
 * <p>
 * 功能：显示媒介资源，用户能控制显示的宽高
 */
public class MediaImageView extends AppCompatImageView {

    // 绘制播放的按钮
    private Drawable playIcon;

    // 是否为横屏显示
    private boolean landscape;

    // 是否由控件自己计算宽高
    private boolean measureByUser = true;

    public MediaImageView(Context context, int resId) {
        super(context);
    }

    public MediaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // super.onDraw is never called, so the ImageView scale type, image matrix and padding do
        // not apply; the drawable is simply stretched to the width and height computed here.
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        canvas.save();
        // Example of the turn: a 200x400 view showing an 800x600 bitmap gets bounds of 400x200,
        // and after shifting right by 200 and rotating 90 degrees clockwise those bounds cover
        // exactly the 200x400 view.
        if (!measureByUser) {
            // 如果不是由自己管理布局的，判断一下图片资源是不是宽图，如果是就显示的时候把宽高互换
            if (drawable instanceof BitmapDrawable &&
                    drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                width = getHeight();
                height = getWidth();
                float x = getWidth();
                float y = 0;
                canvas.translate(x, y);
                // 旋转角度
                canvas.rotate(90);
            }
        }
        if (drawable != null) {
            // 绘制图片资源
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

        // 在上面绘制播放按钮
        canvas.restore();
        // The canvas was restored just before this, so the icon is drawn upright and centred on
        // the real view bounds, not in the rotated space.
        if (playIcon != null) {
            int left = (getWidth() - playIcon.getIntrinsicWidth()) / 2;
            int top = (getHeight() - playIcon.getIntrinsicHeight()) / 2;
            int right = left + playIcon.getIntrinsicWidth();
            int bottom = top + playIcon.getIntrinsicHeight();
            playIcon.setBounds(left, top, right, bottom);
            playIcon.draw(canvas);
        }
    }

    /**
     * 设置是否添加视频图标
     *
     * @param isVideo 是视频资源true,否则false
     */
    public void setIsVideo(boolean isVideo) {
        // Only true has an effect: it loads the icon, while false changes nothing.
        if (isVideo) {
            playIcon = getResources().getDrawable(R.drawable.lion_icon_play);
        }
    }

    /**
     * 设置是否是横屏显示
     */
    public void setIsLandscape(boolean isLandscape) {
        this.landscape = isLandscape;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureByUser) {
            // 如果由自己管理布局，根据显示的媒介对象宽高
            int defaultWidth = DensityUtils.dip2px(getContext(), 300);
            int defaultHeight = DensityUtils.dip2px(getContext(), 180);

            // The landscape case uses the dip2px(300) by dip2px(180) default directly; the
            // parent's measure specs are ignored in both cases.
            int width = defaultWidth;
            int height = defaultHeight;
            if (getDrawable() instanceof BitmapDrawable) {
                if (!landscape) {
                    // landscape only ever turns true here: a caller's true is kept, and a wide
                    // bitmap switches it on for this and every later measure.
                    landscape = getDrawable().getIntrinsicWidth() >
                            getDrawable().getIntrinsicHeight();
                }
            }

            if (!landscape) {
                // Portrait width is half the screen width after subtracting two dip2px(15) insets
                // and one dip2px(7.5) gap, and the height flips the default ratio upright.
                // Example: with a 1080 px screen, insets of 45 and 23 px and defaults of 900 and
                // 540 px, width = (1080 - 90 - 23) / 2 = 483 and height = 900 * 483 / 540 = 805.
                width = (getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px
                        (getContext(), 15) * 2 - DensityUtils.dip2px(getContext(), 7.5f)) / 2;
                height = defaultWidth * width / defaultHeight;
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置是否由控件自己计算宽高
     */
    public void setMeasureByUser(boolean measureByUser) {
        this.measureByUser = measureByUser;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
