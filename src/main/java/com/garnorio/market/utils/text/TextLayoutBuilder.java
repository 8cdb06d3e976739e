package com.garnorio.market.utils.text;

import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * 生成自绘文字用的 StaticLayout
 */
public class TextLayoutBuilder {

    private CharSequence text = "";
    private float textSize;
    private int textColor = Color.BLACK;
    private int width;
    private boolean bold;
    private float letterSpacing;

    public TextLayoutBuilder setText(CharSequence text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public TextLayoutBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextLayoutBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextLayoutBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public TextLayoutBuilder setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    /**
     * 字间距（em）
     */
    public TextLayoutBuilder setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
        return this;
    }

    public Layout build() {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        paint.setColor(textColor);
        paint.setFakeBoldText(bold);
        if (letterSpacing != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            paint.setLetterSpacing(letterSpacing);
        }
        int layoutWidth = width > 0 ? width : (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        return new StaticLayout(text, paint, Math.max(1, layoutWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }
}
