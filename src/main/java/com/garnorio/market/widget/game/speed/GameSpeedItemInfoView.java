/*
 * Draws a row of outlined text tags on a TextView's canvas. setTagsList copies the given strings
 * into the view's own list and calls invalidate. onDraw then lays the tags out left to right, each
 * as a stroked rectangle with its text filled inside. One Paint is shared, and its style is
 * switched for every tag.
 */
package com.garnorio.market.widget.game.speed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：游戏加速列表项的自定义标记View
 */
public class GameSpeedItemInfoView extends TextView {


    /**
     * Owned by the view: setTagsList copies entries in, so later changes to the caller's list are
     * not drawn.
     */
    private List<String> tagsList = new ArrayList<>();
    /*画笔*/
    private Paint paint;
    /*标记颜色*/
    private int tagColor = getResources().getColor(R.color.common_blue);
    /*标记水平内边距*/
    private int horizontalPadding;

    public GameSpeedItemInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtils.dip2px(context, 0.5f));
        paint.setColor(tagColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(DensityUtils.dip2px(context, 12f));
        horizontalPadding = DensityUtils.dip2px(context, 7.5f);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes start at 1 and end at height minus 1 so their stroke stays within the view's
        // bounds.
        int leftP = 1;
        int topP = 1;
        int rightP;
        int bottomP = getHeight() - 1;

        // Centres the text baseline vertically. ascent is negative, so with height 40, ascent -11
        // and descent 3 the baseline is 20 + 5.5 - 1.5 = 24. getHeight() / 2 is integer division.
        float textHeightTT = getHeight() / 2 - (paint.ascent() / 2) - (paint.descent() / 2);

        for (int i = 0; i < tagsList.size(); i++) {
            String tagsStr = tagsList.get(i);
            float tagsWith = paint.measureText(tagsStr);
            // The box is as wide as the text plus padding on both sides. With text width 30 and
            // padding 15, a tag starting at 1 ends at 1 + 30 + 30 = 61.
            rightP = (int) (leftP + tagsWith + horizontalPadding * 2);
            // The style is reset on every pass because the same paint draws the outline and then
            // the filled text.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(leftP, topP, rightP, bottomP, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(tagsStr, leftP + horizontalPadding, textHeightTT, paint);
            // The next tag starts one padding past this box, so the gap between boxes equals the
            // inner padding.
            leftP = rightP + horizontalPadding;
        }
    }

    /**
     * 设置标记列表
     */
    public void setTagsList(List<String> tagsList) {
        this.tagsList.clear();
        this.tagsList.addAll(tagsList);
        invalidate();
    }
}
