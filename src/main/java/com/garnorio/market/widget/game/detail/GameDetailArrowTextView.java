/*
 * Draws a small arrow badge at the right end of the last text line once the text runs past two
 * lines, pointing up when the view is selected and down otherwise. It also draws a hairline
 * divider along the bottom edge. Touch handling is tied to the arrow: while isArrowEnabled returns
 * true, touches reach TextView only when the arrow is shown. A subclass that returns false there
 * gets normal touch handling at any line count.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情带箭头的TextView
 *
 */

public class GameDetailArrowTextView extends TextView {
    // 背景矩形
    protected Drawable arrowBackground = getResources().getDrawable(R.drawable.lion_game_detail_arrow_bg);
    // 向上为展开(选中)图标、向下为折叠(不选中)图标
    protected Drawable arrowTop = getResources().getDrawable(R.drawable.lion_arrow_top_gray);
    /**
     * Both arrows share the bounds computed from arrowTop's size, so they should have the same
     * intrinsic size.
     */
    protected Drawable arrowBottom = getResources().getDrawable(R.drawable.lion_arrow_bottom_gray);
    // 底线
    protected Drawable divider = getResources().getDrawable(R.color.common_line);

    public GameDetailArrowTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 宿主Layout
        Layout layout = getLayout();
        // 行数
        int line = layout.getLineCount();
        // One or two lines draw no badge and no arrow; the divider is still drawn.
        if (line > 2) {
            // 末行基线位置
            float textTop = getHeight() - getPaddingBottom() - getPaint().descent();
            // 单行文本内容的高度
            float textHeight = -getPaint().getFontMetrics().ascent;

            // 绘制背景
            int bl = getWidth() - arrowBackground.getIntrinsicWidth() - getPaddingRight();
            // The badge is centered in the band of one ascent above the last baseline. For
            // example, baseline 300, ascent 40 and a badge height of 24 give 300 − (40 − 8) = 268
            // as the top and 292 as the bottom.
            int bt = (int) (textTop - (textHeight - (textHeight - arrowBackground.getIntrinsicHeight()) / 2f));
            int br = bl + arrowBackground.getIntrinsicWidth();
            int bb = bt + arrowBackground.getIntrinsicHeight();
            arrowBackground.setBounds(bl, bt, br, bb);
            arrowBackground.draw(canvas);

            // 绘制图标
            int l = getWidth() - arrowTop.getIntrinsicWidth() - getPaddingRight();
            // Same centering as the badge, but using the arrow's own height, so the arrow sits
            // centered inside the badge when their sizes differ.
            int t = (int) (textTop - (textHeight - (textHeight - arrowTop.getIntrinsicHeight()) / 2f));
            int r = l + arrowTop.getIntrinsicWidth();
            int b = t + arrowTop.getIntrinsicHeight();

            // The selected state must be set by the owner, for example when toggling expansion;
            // this view never changes it itself.
            if (isSelected()) {
                arrowTop.setBounds(l, t, r, b);
                arrowTop.draw(canvas);

            } else {
                arrowBottom.setBounds(l, t, r, b);
                arrowBottom.draw(canvas);
            }
        }
        // The divider bounds come from onLayout, so nothing is visible before the first layout.
        if (divider != null) {
            // 绘制底线
            divider.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the arrow enabled and two or fewer lines, this returns false, so the view neither
        // consumes the touch nor fires click listeners.
        if (isArrowEnabled()) {
            if (getLayout().getLineCount() > 2) {
                return super.onTouchEvent(event);
            }
        } else {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (divider != null) {
            // A 0.5dp strip across the full width at the bottom edge, recomputed on each layout.
            int t = getHeight() - DensityUtils.dip2px(getContext(), 0.5f);
            int b = getHeight();
            divider.setBounds(0, t, getWidth(), b);
        }
    }

    /**
     * Hook for subclasses; returning false makes touch handling independent of the line count.
     */
    protected boolean isArrowEnabled() {
        return true;
    }
}
