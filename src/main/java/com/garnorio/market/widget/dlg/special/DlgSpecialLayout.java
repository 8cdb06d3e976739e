/*
 * A LinearLayout that paints a white drawable behind its children, trimmed at both ends. It starts
 * three quarters of the way down the first child and stops halfway up the last child, so both
 * stick out past it. Bounds are recomputed on each layout and painted in onDraw.
 */
package com.garnorio.market.widget.dlg.special;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yxxinglin.xzid5411.R;

public class DlgSpecialLayout extends LinearLayout {

    private Drawable background;

    public DlgSpecialLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Needed for LinearLayout to call onDraw at all.
        setWillNotDraw(false);
        background = context.getResources().getDrawable(R.color.common_white);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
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
            // Integer arithmetic, and it needs at least one child. A 100 px first child gives top
            // 75, and a 400 px layout with an 80 px last child gives bottom 360.
            int top = getChildAt(0).getHeight() * 3 / 4;
            int width = getWidth();
            int bottom = getHeight();
            bottom -= getChildAt(getChildCount() - 1).getHeight() / 2;
            background.setBounds(0, top, width, bottom);
        }
    }
}
