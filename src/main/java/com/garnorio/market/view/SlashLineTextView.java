/*
 * A TextView that draws its normal text and then a gray line across its full width on top, sloping
 * down by lineMargin pixels from left to right.
 */
package com.garnorio.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.yxxinglin.xzid5411.R;

/**
 * Slash线文本
 *
 */
public class SlashLineTextView extends AppCompatTextView {


    private Paint paint = new Paint();

    private int lineMargin;

    public SlashLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.common_text_gray));
        lineMargin = 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is centred vertically; for example, a height of 50 draws from y = 20 at the
        // left edge to y = 30 at the right.
        int start = (getHeight() - lineMargin) / 2;
        int end = start + lineMargin;
        canvas.drawLine(0, start, getWidth(), end, paint);
    }

}
