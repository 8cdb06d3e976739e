/*
 * A LinearLayout that paints a dialog background drawable starting halfway down its first child,
 * so that child sticks out above the background. onLayout resets the drawable's bounds on every
 * layout pass, and onDraw paints it.
 */
package com.garnorio.market.widget.dlg.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yxxinglin.xzid5411.R;

public class DlgMarketCommentLayout extends LinearLayout {

    private Drawable background;

    public DlgMarketCommentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw unless this flag is cleared, and then the background would
        // never be painted.
        setWillNotDraw(false);
        background = context.getResources().getDrawable(R.drawable.shape_dlg_bg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            // onDraw runs before the children are drawn, so the children appear on top of this
            // background.
            background.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed,
                            int l,
                            int t,
                            int r,
                            int b) {
        super.onLayout(changed, l, t, r, b);
        if (background != null) {
            // Needs at least one child. For example, a 120 px first child puts the background's
            // top edge at 60 px.
            int top = getChildAt(0).getHeight() / 2;
            int width = getWidth();
            int height = getHeight();
            background.setBounds(0, top, width, height);
        }
    }
}
