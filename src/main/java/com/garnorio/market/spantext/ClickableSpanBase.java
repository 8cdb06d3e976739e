package com.garnorio.market.spantext;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击文字的基类：记下是否可点、是否按下（按下状态由LinkMovementHelper设置）、是否带下划线
 */
public abstract class ClickableSpanBase extends ClickableSpan {

    public boolean clickable = true;

    public boolean pressed;

    public boolean underline;

    public ClickableSpanBase setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
    }
}
