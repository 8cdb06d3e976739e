/*
 * Draws a circular upload progress indicator: a full gray ring, a red arc that grows clockwise
 * from the top in proportion to progress out of maxProgress, and the percentage text in the
 * center. onMeasure derives the radius and arc rectangle from the measured size. setProgress
 * updates the value and label and requests a redraw.
 */
package com.garnorio.market.view.subject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 帖子发表进度的View
 */
public class PostProgressView extends View {

    /** 半径 **/
    private float radius;
    /** 当前百分比值 **/
    private int progress;
    /** 最大百分比值 **/
    private int maxProgress = 100;
    /** 画笔 **/
    private Paint paint;
    /** 圆弧外切正方形 **/
    private RectF arcRect;
    /**画笔宽度*/
    private int strokeWidth;
    /**进度文字*/
    private String progressText;

    public PostProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = DensityUtils.dip2px(context,5.0F);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // 设置画笔宽度
        paint.setStrokeWidth(strokeWidth);
        paint.setTextSize(DensityUtils.sp2px(getContext(),14.0F));
        arcRect = new RectF();
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint != null) {
            // 绘制最底部的圈
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.common_gray));
            // The ring is centered at (radius, radius), half the width on both axes. Its radius,
            // minus strokeWidth, matches the arc rectangle, which is inset by strokeWidth.
            canvas.drawCircle(radius,radius,radius - strokeWidth,paint);
            // 避免除以0
            if (maxProgress == 0) {
                maxProgress = 100;
            }
            // 设置圆圈的颜色
            paint.setColor(getResources().getColor(R.color.common_basic_red));
            canvas.save();
            // 把画布旋转270度,使圆弧从顶部开始绘制
            canvas.rotate(270, radius, radius);
            // The sweep uses integer division, so progress 25 of 100 gives 90 degrees. Progress is
            // not limited, so values at or above maxProgress draw a full ring.
            canvas.drawArc(arcRect, 0, progress * 360 / maxProgress, false, paint);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            // 设置文字
            float x=(getWidth()-paint.measureText(progressText))/2;
            // Ascent is negative, so subtracting half of ascent plus descent from the vertical
            // center places the baseline where the glyphs end up vertically centered.
            float y=getHeight()/2-paint.ascent()/2-paint.descent()/2;
            canvas.drawText(progressText,x,y,paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        radius = getMeasuredWidth() / 2;
        arcRect.left = strokeWidth;
        arcRect.top = strokeWidth;
        arcRect.right = getMeasuredWidth() - strokeWidth;
        arcRect.bottom = getMeasuredHeight() - strokeWidth;
    }

    /** 设置当前的进度 */
    public void setProgress(int progress) {
        this.progress = progress;
        progressText=this.progress+"%";
        invalidate();
    }
}
