/*
 * Draws a narrow timeline marker: a thin vertical line running down the full view height, centred
 * under a thumb icon that is always drawn a small offset from the top. The measured width is just
 * the icon's intrinsic width plus the horizontal padding, while the height is taken from the
 * parent's measure spec.
 */
package com.garnorio.market.widget.user.zone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

public class UserZoneCommentNoticeView extends ImageView {

    private Drawable thumbDrawable;
    private Drawable dividerDrawable;


    /**
     * 0.5dp converted to pixels, so on low-density screens the conversion can give a very thin or
     * zero-width line.
     */
    private int dividerWidth;
    /**
     * When true the line starts at topOffset, level with the icon's top, instead of at 0; set it
     * through setTop before the next draw.
     */
    private boolean top;
    private int topOffset;

    public UserZoneCommentNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int padding = com.garnorio.common.DensityUtils.dip2px(context, 17f);
        setPadding(padding, 0, com.garnorio.common.DensityUtils.dip2px(context, 11f), 0);
        thumbDrawable = getResources().getDrawable(R.drawable.lion_video_thumb);
        // A colour resource loaded as a drawable, so the divider is a solid fill stretched to
        // whatever bounds are set in onDraw.
        dividerDrawable = getResources().getDrawable(R.color.common_line);
        dividerWidth = com.garnorio.common.DensityUtils.dip2px(context, 0.5f);
        topOffset = DensityUtils.dip2px(context, 4f);
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int offsetTop = top ? topOffset : 0;


        // Centres the line under the icon using integer division: a 40px icon with a 2px line
        // gives startLeft 19 and startRight 21, both shifted right by the left padding.
        int startLeft = (thumbDrawable.getIntrinsicWidth() - dividerWidth) / 2;
        int startRight = startLeft + dividerWidth;
        int bottom = getHeight();
        dividerDrawable.setBounds(getPaddingLeft() + startLeft, offsetTop, getPaddingLeft() + startRight, bottom);
        dividerDrawable.draw(canvas);

        // 缩略图始终绘制在 topOffset 处
        int top1 = topOffset;
        int r = getPaddingLeft() + thumbDrawable.getIntrinsicWidth();
        int b = topOffset + thumbDrawable.getIntrinsicHeight();
        thumbDrawable.setBounds(getPaddingLeft(), top1, r, b);
        thumbDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height uses the spec's size whatever its mode, so under an UNSPECIFIED spec it can
        // come out as 0.
        setMeasuredDimension(getPaddingLeft() + getPaddingRight() + thumbDrawable.getIntrinsicWidth(),
                MeasureSpec.getSize(heightMeasureSpec));
    }
}
