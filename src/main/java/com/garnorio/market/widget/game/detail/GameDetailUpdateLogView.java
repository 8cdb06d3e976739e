/*
 * A text view that draws, on top of its own text, a bold title set by setTitle and, near the top
 * right, a "展开" or "收起" label chosen from the current max-lines value. setMaxLines records the
 * limit so onDraw can pick the label. A limit of 3 with text that no longer matches the layout's
 * text shows expand, a limit above 3 shows collapse, and any other case shows neither.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.utils.text.TextLayoutBuilder;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情更新日志自定义组件
 * 标题 + 正文 + 右上角展开/收起文字
 */
public class GameDetailUpdateLogView extends TextView {

    //标题
    private Layout titleLayout = null;
    private float titleX = 0;
    private float titleY = 0;

    //展开按钮
    private Layout expandLayout = null;
    private float expandX = 0;
    private float expandY = 0;
    private float expandWidth = 0;

    //收起按钮
    private Layout collapseLayout = null;
    private float collapseX = 0;
    private float collapseY = 0;
    private float collapseWidth = 0;

    private int maxLines = 0;

    public GameDetailUpdateLogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titleX = getPaddingLeft();
        // The title is drawn 10dp down from the top, at the left padding.
        titleY = DensityUtils.dip2px(context, 10);

        expandLayout = new TextLayoutBuilder()
                .setTextColor(getResources().getColor(R.color.common_basic_red))
                .setTextSize((float) DensityUtils.dip2px(context, 11))
                .setText("展开")
                .setWidth(DensityUtils.dip2px(context, 200))
                .build();
        expandY = DensityUtils.dip2px(context, 11);
        // The width of the single line measures the label and is used to right-align it.
        expandWidth = expandLayout.getLineWidth(0);

        collapseLayout = new TextLayoutBuilder()
                .setTextColor(getResources().getColor(R.color.common_basic_red))
                .setTextSize((float) DensityUtils.dip2px(context, 11))
                .setText("收起")
                .setWidth(DensityUtils.dip2px(context, 200))
                .build();
        collapseY = DensityUtils.dip2px(context, 11);
        collapseWidth = collapseLayout.getLineWidth(0);
    }

    public void setTitle(String title) {
        titleLayout = new TextLayoutBuilder()
                .setTextColor(getResources().getColor(R.color.common_text))
                .setTextSize((float) DensityUtils.dip2px(getContext(), 15))
                .setText(title)
                .setBold(true)
                .setWidth(DensityUtils.dip2px(getContext(), 200))
                .build();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titleLayout != null) {
            canvas.save();
            canvas.translate(titleX, titleY);
            titleLayout.draw(canvas);
            canvas.restore();
        }

        canvas.save();
        // The full text is compared with the text the layout holds, and the expand label is drawn
        // only when they differ under a three-line limit.
        if (maxLines == 3 && !getText().toString().equals(getLayout().getText().toString())) { // 包括了需要展开的分支
            // The X position is computed once and then reused: 13dp in from the right edge, minus
            // the label width, so a later width change does not move it.
            if (expandX == 0) {
                expandX = getWidth() - DensityUtils.dip2px(getContext(), 13) - expandWidth;
            }
            canvas.translate(expandX, expandY);
            expandLayout.draw(canvas);
        } else if (maxLines > 3) {
            // Any limit above 3 counts as the expanded state and gets the collapse label, placed
            // the same way as expand.
            if (collapseX == 0) {
                collapseX = getWidth() - DensityUtils.dip2px(getContext(), 13) - collapseWidth;
            }
            canvas.translate(collapseX, collapseY);
            collapseLayout.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void setMaxLines(int maxlines) {
        // The limit is stored because onDraw needs it to choose a label.
        this.maxLines = maxlines;
        super.setMaxLines(maxlines);
    }
}
