package com.garnorio.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yxxinglin.xzid5411.R;

/**
 * Row of the home list holding a horizontal game list; for a colourful group it paints a tinted
 * band behind its children.
 */
public class HomeChoiceItemHorizontalLayout extends LinearLayout {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawColorBG;

    public HomeChoiceItemHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        bgPaint.setColor(getResources().getColor(R.color.common_basic_red));
        bgPaint.setAlpha(0x1a);
    }

    public void setDrawColorBG(boolean drawColorBG) {
        if (this.drawColorBG != drawColorBG) {
            this.drawColorBG = drawColorBG;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawColorBG) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        }
    }
}
