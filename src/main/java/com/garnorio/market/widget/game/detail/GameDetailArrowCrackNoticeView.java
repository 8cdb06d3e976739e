/*
 * Draws a notice box around its own text: a rounded pale background, a flag icon, a fixed 温馨提示
 * title and, at the top right, either an expand or a collapse label. The constructor prebuilds the
 * three fixed text layouts and every position except the labels' x. onLayout sizes the background
 * and clears the cached x values, and onDraw recomputes them from the current width. The label
 * shown depends on the line limit recorded by setMaxLines, together with a processed flag that
 * callers set.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.utils.text.TextLayoutBuilder;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情温馨提示TextView
 */
public class GameDetailArrowCrackNoticeView extends AppCompatTextView {
    private Drawable flagIcon = null;
    private Paint paint;
    private RectF rect;
    /**
     * Set in the constructor to 6dp in pixels and used for both corner radii of the background.
     */
    private float cornerRadius = 0;

    //显示的文本内容
    private Layout noticeLayout = null;
    //文本起始X坐标
    private float noticeX = 0;
    //文本起始Y坐标
    private float noticeY = 0;

    //展开文本
    private Layout expandLayout = null;
    //展开文本起始X坐标
    private float expandX = 0;
    //展开文本起始Y坐标
    private float expandY = 0;
    //展开文本宽度
    private float expandWidth = 0;

    //收起文本
    private Layout collapseLayout = null;
    //收起文本起始X坐标
    private float collapseX = 0;
    //收起文本起始Y坐标
    private float collapseY = 0;
    //收起文本宽度
    private float collapseWidth = 0;

    //当前行数上限
    private int lineLimit = 0;

    //文本是否已处理
    private boolean textProcessed = false;

    public GameDetailArrowCrackNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // One anti-aliased paint is reused on every draw, only for the background fill.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();


        flagIcon = getResources().getDrawable(R.drawable.icon_game_detail_notice_flag);
        cornerRadius = DensityUtils.dip2px(context, 6);

        //温馨提示文本
        noticeLayout = new TextLayoutBuilder()
                .setTextColor(getResources().getColor(R.color.common_text))
                .setTextSize((float) DensityUtils.dip2px(context, 15))
                .setText("温馨提示")
                .setWidth(DensityUtils.dip2px(context, 200))
                .build();

        //温馨提示图标位置
        int l = getPaddingLeft();
        // The icon sits at the left padding and 18dp below the top, with its intrinsic size.
        int t = DensityUtils.dip2px(getContext(), 18);
        int r = l + flagIcon.getIntrinsicWidth();
        int b = t + flagIcon.getIntrinsicHeight();
        flagIcon.setBounds(l, t, r, b);

        // The title starts 6dp to the right of the icon, at 20dp from the top.
        noticeX = flagIcon.getBounds().right + DensityUtils.dip2px(context, 6);
        noticeY = DensityUtils.dip2px(context, 20);


        //展开文本
        expandLayout = new TextLayoutBuilder()
                .setTextColor(getResources().getColor(R.color.common_basic_red))
                .setTextSize((float) DensityUtils.dip2px(context, 11))
                .setText("展开")
                .setWidth(DensityUtils.dip2px(context, 200))
                .build();

        expandY = DensityUtils.dip2px(context, 22);
        // Only the first line's width is taken; the label is short, so it fits on one line within
        // the 200dp layout width.
        expandWidth = expandLayout.getLineWidth(0);


        //收起文本
        collapseLayout = new TextLayoutBuilder()
                .setTextColor(getResources().getColor(R.color.common_basic_red))
                .setTextSize((float) DensityUtils.dip2px(context, 11))
                .setText("收起")
                .setWidth(DensityUtils.dip2px(context, 200))
                .build();

        collapseY = DensityUtils.dip2px(context, 22);
        // Stored so the collapse label can be right-aligned 13dp from the right edge, like the
        // expand label.
        collapseWidth = collapseLayout.getLineWidth(0);
    }

    /**
     * Lets a caller force the expand label to show when the line limit is 3, even if the text is
     * not cut short.
     */
    public void setTextProcessed(boolean processed) {
        textProcessed = processed;
    }

    public boolean getTextProcessed() {
        return this.textProcessed;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void setMaxLines(int maxlines) {
        // The limit is kept here because getMaxLines below returns this field.
        lineLimit = maxlines;
        super.setMaxLines(maxlines);
    }

    @Override
    public int getMaxLines() {
        // Returns 0 until setMaxLines has been called.
        return lineLimit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画背景
        paint.setColor(0xFFFFF5D8);
        // The background is drawn before the text so the text appears over it. rect is empty until
        // the first layout.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        super.onDraw(canvas);

        // The icon bounds were fixed in the constructor, so its position does not follow later
        // padding changes.
        flagIcon.draw(canvas);

        //绘制温馨提示文本
        canvas.save();
        canvas.translate(noticeX, noticeY);
        noticeLayout.draw(canvas);
        canvas.restore();


        // save and restore keep the label's translate from leaking into later drawing on the
        // canvas.
        canvas.save();
        // The expand label needs a limit of exactly 3 and either text that differs between the
        // view and its layout or the processed flag. A limit above 3 shows the collapse label, and
        // a limit below 3 (or 0 if setMaxLines was never called) shows neither. getLayout() is
        // assumed non-null here.
        if (lineLimit == 3
                && (!getText().toString().equals(getLayout().getText().toString()) || textProcessed)) {
            //展开
            if (expandX == 0) {
                // The x position is computed on the first draw after layout and cached, with 0 meaning unset.
                // For example, width 1080, 13dp at 3x = 39, and label width 66 give x = 975.
                expandX = getWidth() - DensityUtils.dip2px(getContext(), 13) - expandWidth;
            }
            // The label's top is fixed at 22dp from the view's top.
            canvas.translate(expandX, expandY);
            expandLayout.draw(canvas);
        } else if (lineLimit > 3) {
            //收起
            if (collapseX == 0 ) {
                // Cached the same way as expandX, with 0 meaning not yet computed, until the next
                // layout clears it.
                collapseX = getWidth() - DensityUtils.dip2px(getContext(), 13) - collapseWidth;
            }

            canvas.translate(collapseX, collapseY);
            collapseLayout.draw(canvas);
        }
        canvas.restore();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The background always fills the view's current bounds.
        rect.set(0, 0, getWidth(), getHeight());
        // Both cached x values are cleared so the next draw right-aligns the labels to the new
        // width.
        expandX = 0;
        collapseX = 0;
    }
}
