package com.garnorio.market.spantext;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 文字链接的点击处理：在LinkMovementMethod之上，按下时把ClickableSpanBase标为按下（显示按下颜色），
 * 抬起或移出时恢复；不可点的span不响应
 */
public class LinkMovementHelper extends LinkMovementMethod {

    private static LinkMovementHelper instance;

    private ClickableSpanBase pressedSpan;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            ClickableSpanBase span = findSpan(widget, buffer, event);
            if (span != null && !span.clickable) {
                return false;
            }
            setPressed(widget, span);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (pressedSpan != null && findSpan(widget, buffer, event) != pressedSpan) {
                setPressed(widget, null);
                Selection.removeSelection(buffer);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ClickableSpanBase span = action == MotionEvent.ACTION_UP ? findSpan(widget, buffer, event) : null;
            boolean handled = (span != null && !span.clickable) ? false : super.onTouchEvent(widget, buffer, event);
            setPressed(widget, null);
            Selection.removeSelection(buffer);
            return handled;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void setPressed(TextView widget, ClickableSpanBase span) {
        if (pressedSpan != null) {
            pressedSpan.pressed = false;
        }
        pressedSpan = span;
        if (span != null) {
            span.pressed = true;
        }
        widget.invalidate();
    }

    private ClickableSpanBase findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        if (widget.getLayout() == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = widget.getLayout().getLineForVertical(y);
        int off = widget.getLayout().getOffsetForHorizontal(line, x);
        ClickableSpanBase[] spans = buffer.getSpans(off, off, ClickableSpanBase.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
