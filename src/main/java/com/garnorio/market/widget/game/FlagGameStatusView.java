/*
 * Draws a thin rounded outline around the view's text and tints both the outline and the text with
 * a colour picked from a status string. setGameStatus sets the shared paint colour and the text
 * colour, then requests a redraw. onDraw then paints the border with that paint before the
 * TextView draws its text on top.
 */
package com.garnorio.market.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 应用状态标识
 */
public class FlagGameStatusView extends TextView {

    /**
     * 画笔
     */
    private Paint paint = new Paint();
    /**
     * 矩形外框
     */
    private RectF borderRect;
    private float rect_radius;
    /**
     * Pixel inset from every edge for the border rectangle. It comes from the same 0.5dp as the
     * stroke width, so the stroke, which is centred on its path, stays inside the view bounds.
     */
    private int strokeInset;

    public FlagGameStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dip2px(getContext(), 0.5f));
        strokeInset = DensityUtils.dip2px(context, 0.5f);
        borderRect = new RectF();
        rect_radius = getResources().getDimensionPixelOffset(R.dimen.common_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint != null) {
            // The rectangle is rebuilt from the current width and height on every draw, so size
            // changes need no extra handling.
            borderRect.left = strokeInset;
            borderRect.top = strokeInset;
            borderRect.right = getWidth() - strokeInset;
            borderRect.bottom = getHeight() - strokeInset;
            canvas.drawRoundRect(borderRect, rect_radius, rect_radius, paint);
        }
        // Calling super last draws the text over the border rather than under it.
        super.onDraw(canvas);
    }

    /**
     * 设置类型
     */
    public void setGameStatus(String status) {
        // 通过类型返回标识颜色
        int color = 0;
        // A status that matches none of these strings, including null, leaves color at 0. That is
        // a fully transparent ARGB value, so both the outline and the text become invisible.
        if ("activity".equals(status)) {
            color = getResources().getColor(R.color.common_game_activity);
        } else if ("exclusive".equals(status)) {
            color = getResources().getColor(R.color.common_game_exclusive);
        } else if ("first".equals(status)) {
            color = getResources().getColor(R.color.common_game_first);
        } else if ("giftbag".equals(status)) {
            color = getResources().getColor(R.color.common_game_gift);
        } else if ("hot".equals(status)) {
            color = getResources().getColor(R.color.common_game_hot);
        } else if ("recommend".equals(status)) {
            color = getResources().getColor(R.color.common_game_recommend);
        } else if ("test".equals(status)) {
            color = getResources().getColor(R.color.common_game_test);
        } else if ("superb".equals(status)) {
            color = getResources().getColor(R.color.common_game_bt);
        }
        // The paint colour is only read in onDraw, so the redraw below is what makes the new
        // border colour appear.
        paint.setColor(color);
        setTextColor(color);
        invalidate();
    }
}
