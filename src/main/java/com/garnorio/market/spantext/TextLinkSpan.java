/*
 * Base clickable span that holds text color, pressed color, size, bold and a click listener. Its
 * fluent setters return the span for chaining. updateDrawState applies these fields to the paint
 * on every draw, and onClick redraws the widget and forwards to the listener.
 */
package com.garnorio.market.spantext;

import android.text.TextPaint;
import android.view.View;

import com.garnorio.common.LogUtils;
import com.garnorio.market.MarketApplication;
import com.yxxinglin.xzid5411.R;

/**
 * 超链接类
 * 一般用于文本内部需要添加一些点击事件
 */
public class TextLinkSpan extends ClickableSpanBase {

    /**
     * 文字的颜色
     */
    protected int textColor = MarketApplication.mApplication.getResources().getColor(R.color.common_text);

    /**
     * 按下状态的颜色
     */
    protected int pressedColor = MarketApplication.mApplication.getResources().getColor(R.color.common_translucence);

    /**
     * 是否通过 setter 指定了按下状态的颜色
     */
    private boolean pressedColorSet;

    /**
     * 文字大小
     */
    protected float textSize;

    /**
     * 是否加粗
     */
    protected boolean bold;

    protected OnSpanClickListener listener;

    public TextLinkSpan setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextLinkSpan setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
        this.pressedColorSet = true;
        return this;
    }

    public TextLinkSpan setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public TextLinkSpan setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    public TextLinkSpan setListener(OnSpanClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View widget) {
        // 刷新界面
        widget.invalidate();
        if (this.listener != null) {
            this.listener.onSpanClick(this);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A textColor of 0 leaves the paint's color unchanged, so fully transparent black cannot
        // be chosen here.
        if (this.textColor != 0) {
            // 如果需要模拟点击效果
            if (clickable && pressed) {
                // This forces the alpha to 0x80 and keeps the RGB. For example, 0xFF333333 becomes
                // 0x80333333, and 0x00123456 becomes 0x80123456.
                ds.setColor(((this.textColor | 0x80000000) & 0x80ffffff));
                LogUtils.log(new Object[] {Integer.toHexString(((this.textColor | 0x80000000) & 0x80ffffff)), Integer.toHexString(this.textColor)});
                // A pressed color set through the setter replaces the half-alpha color just
                // applied.
                if (this.pressedColorSet) {
                    ds.setColor(this.pressedColor);
                }
            } else {
                ds.setColor(this.textColor);
            }
        }

        // The default 0 keeps the paint's own text size.
        if (this.textSize > 0) {
            ds.setTextSize(this.textSize);
        }

        // 是否加粗
        ds.setFakeBoldText(this.bold);
        // 是否有下划线
        ds.setUnderlineText(underline);
    }
}
