/*
 * Draws a grey pill holding a search icon and a notice string, which together are centred
 * horizontally. The text size, text width and 10dp gap are fixed in the constructor, and onLayout
 * works out every position from the view's current size.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情攻略
 * 页签提示
 */
public class GameStrategyNoticeView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable icon;
    private RectF bounds;
    private String noticeText;
    private float textWidth;
    private float textX;
    private float textY;

    private int iconGap;

    public GameStrategyNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtils.dip2px(context, 13));
        icon = getResources().getDrawable(R.drawable.lion_icon_game_detail_strategy_search);
        bounds = new RectF();
        noticeText = getResources().getString(R.string.text_game_detail_tab_3_notice);
        textWidth = paint.measureText(noticeText);
        iconGap = DensityUtils.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0XFFF6F6F6);
        // A radius of half the height makes both ends fully round.
        canvas.drawRoundRect(bounds, getHeight() / 2, getHeight() / 2, paint);

        icon.draw(canvas);

        paint.setColor(0XFF999999);
        canvas.drawText(noticeText, textX, textY, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bounds.set(0, 0, getWidth(), getHeight());

        // For example, a width of 300 with a 24px icon, a 20px gap and 100px of text gives a left
        // of (300 - 24 - 20 - 100) / 2 = 78, so the icon spans 78 to 102 and the text starts at
        // 122.
        int drawableLeft = (int) (getWidth() - icon.getIntrinsicWidth() - iconGap - textWidth) / 2;
        int drawableTop = (getHeight() - icon.getIntrinsicHeight()) / 2;
        int drawableRight = drawableLeft + icon.getIntrinsicWidth();
        int drawableBottom = drawableTop + icon.getIntrinsicHeight();
        icon.setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);

        textX = drawableRight + iconGap;
        // This centres the text box, from ascent to descent, vertically; subtracting ascent, which
        // is negative, then turns the box top into the baseline.
        textY = (getHeight() - (paint.descent() - paint.ascent())) / 2 - paint.ascent();

    }
}
