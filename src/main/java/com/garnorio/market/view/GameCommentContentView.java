package com.garnorio.market.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garnorio.core.widget.textview.LinkTouchMovementMethod;

/**
 * Text of a comment. Once a link movement method is set with setLinkTouchMovementMethod, only
 * touches on links are taken here; other taps fall through to the comment row (which opens the
 * comment).
 */
public class GameCommentContentView extends AppCompatTextView {

    private MovementMethod linkMovementMethod;

    public GameCommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinkTouchMovementMethod(LinkTouchMovementMethod movementMethod) {
        this.linkMovementMethod = movementMethod;
        setFocusable(false);
        setLongClickable(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (linkMovementMethod != null && getText() instanceof Spannable) {
            return linkMovementMethod.onTouchEvent(this, (Spannable) getText(), event);
        }
        return super.onTouchEvent(event);
    }
}
