/*
 * Draws a pale pink circle near the left edge of a text view, with the index number and a dot in
 * red, centred in the circle. setIndex builds the number layout and its position, and no number is
 * drawn until it has been called.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.utils.text.TextLayoutBuilder;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情更新日志item中序号
 */
public class GameDetailVersionItemView extends TextView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float circleX = 0;
    private float offset = 0;
    private float circleRadius = 0;
    private Layout numberLayout;
    private float textX;
    private float textY;

    public GameDetailVersionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        circleRadius = DensityUtils.dip2px(context, 10);
        circleX = DensityUtils.dip2px(context, 13) + circleRadius;
    }

    public void setIndex(int index) {
        numberLayout = new TextLayoutBuilder()
                .setTextColor(getResources().getColor(R.color.common_basic_red))
                .setTextSize((float) DensityUtils.dip2px(getContext(), 13))
                .setText(String.valueOf(index) + ".")
                .setWidth(DensityUtils.dip2px(getContext(), 200))
                .setLetterSpacing(-0.3f)
                .build();
        // The number is centred across the circle: at 2x density the circle spans 26 to 66px, so a
        // 16px line starts at 26 + (40 - 16) / 2 = 38. Vertically it is centred in a fixed 45dp
        // band, while the circle uses getHeight() / 2.
        textX = DensityUtils.dip2px(getContext(), 13) + (circleRadius * 2 - numberLayout.getLineWidth(0)) / 2;
        textY = (DensityUtils.dip2px(getContext(), 45) - (numberLayout.getLineBottom(0) - numberLayout.getLineTop(0))) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0XFFFFEFEF);
        canvas.drawCircle(circleX, getHeight() / 2, circleRadius, paint);
        if (numberLayout != null) {
            canvas.save();
            canvas.translate(textX, textY);
            numberLayout.draw(canvas);
            canvas.restore();
        }
    }
}
