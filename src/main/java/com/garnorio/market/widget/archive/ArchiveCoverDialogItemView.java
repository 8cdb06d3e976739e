/*
 * Archive picker row that keeps a check selector as its left compound drawable and draws its own
 * text on the canvas. The title is cut to one line with an ellipsis; below it sit a formatted time
 * on the left and the item's info text right-aligned on the same line. setArchiveItemBean drops
 * the cached StaticLayouts and invalidates, and onDraw rebuilds them from the bean.
 */
package com.garnorio.market.widget.archive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.FormatUtil;
import com.garnorio.market.bean.archive.ArchiveItemBean;
import com.yxxinglin.xzid5411.R;

/**
 * 功能描述:  游戏存档弹框列表item
 */
public class ArchiveCoverDialogItemView extends TextView {
    public ArchiveCoverDialogItemView(Context context, @Nullable AttributeSet attrs) {
        // The attribute set is not passed on, so XML attributes do not apply to this view.
        super(context);

        setBackgroundResource(R.drawable.common_transparent_selector);

        startPadding = DensityUtils.dip2px(context, 14);
        int padding = DensityUtils.dip2px(context, 13);
        // Sizes are converted to pixels here because TextPaint takes its text size in pixels.
        titleTextSize = DensityUtils.dip2px(context, 14);
        subTextSize = DensityUtils.dip2px(context, 13);

        setPadding(startPadding, padding, padding, padding);
        setCompoundDrawablePadding(startPadding);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_check_selector, 0, 0, 0);
    }

    private StaticLayout  titleLayout;
    private StaticLayout  sizeLayout;
    private StaticLayout  dateLayout;

    private ArchiveItemBean itemBean;

    private float  titleTextSize = 0;
    private float  subTextSize = 0;
    private int subTextColor = Color.GRAY;
    private int textOffset;
    private int startPadding;

    public void setArchiveItemBean(ArchiveItemBean itemBean) {
        this.itemBean = itemBean;
        titleLayout = null;
        sizeLayout = null;
        dateLayout = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(itemBean == null)
            return;
        // Text starts after the left padding, the check icon and the drawable padding, which
        // equals the start padding. For example, with 28px padding and a 40px icon, the text
        // starts at 96px.
        textOffset = startPadding + startPadding + getCompoundDrawables()[0].getIntrinsicWidth();
        drawTitle(canvas);
        drawSize(canvas);
        drawDate(canvas);
    }

    private void drawTitle(Canvas canvas) {
        // Each layout is built on the first draw after setArchiveItemBean, using the width at that
        // moment, and then reused.
        if(titleLayout == null){
            CharSequence content = itemBean.name;
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(titleTextSize);
            paint.setColor(0xFF2A2A2A);
            int width = getWidth() - textOffset - getPaddingRight();
            titleLayout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            if (titleLayout.getLineCount() > 1) {
                int end = titleLayout.getOffsetForHorizontal(0, width - paint.measureText("..."));
                content = content.subSequence(0, end) + "...";
                titleLayout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            }
        }
        // Translations add up with no save or restore: the size and date steps move relative to
        // this origin, so the three draws must run in this order.
        canvas.translate(textOffset, getPaddingTop() - 2);
        if (titleLayout != null)
            titleLayout.draw(canvas);
    }

    private void drawSize(Canvas canvas) {
        if(sizeLayout == null) {
            // The bean's time is multiplied by 1000 before formatting, so it is treated as
            // seconds.
            String content = FormatUtil.formatTime(itemBean.time * 1000L);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(subTextSize);
            paint.setColor(subTextColor);
            int width = getWidth() - textOffset - getPaddingRight();
            sizeLayout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
        // Moves down from the title origin by the top padding plus the height of the title font's
        // ascent, less 5px.
        canvas.translate(0, getPaddingTop() - titleLayout.getPaint().ascent() - 5);
        sizeLayout.draw(canvas);
    }

    private void drawDate(Canvas canvas) {
        if(dateLayout == null) {
            String content = itemBean.info;
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(subTextSize);
            paint.setColor(subTextColor);
            int width = getWidth() - textOffset - getPaddingRight();
            dateLayout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
        // Shifts right so the info text's first line ends at the right padding, on the same line
        // as the time.
        canvas.translate(getWidth() - textOffset - getPaddingRight() - dateLayout.getLineWidth(0), 0);
        dateLayout.draw(canvas);
    }
}
