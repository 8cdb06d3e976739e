/*
 * Text tab that can paint a small red dot near its top right corner. setShowNotice sets the flag
 * and asks for a redraw, and onDraw paints the dot over the text.
 */
package com.garnorio.market.view.notice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * tab 的显示
 */
public class NoticeTabView extends AppCompatTextView {

    private Paint paint = new Paint();
    private int radius;
    private boolean showNotice;

    public NoticeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.common_basic_red));
        paint.setAntiAlias(true);
        radius = DensityUtils.dip2px(getContext(), 2.5f);
    }

    /**
     * 是否显示
     */
    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(showNotice && paint != null){
            // A centre y of twice the radius puts the dot's top one radius (2.5dp) below the
            // view's top; its centre x is 20dp left of the right edge.
            int cy = radius * 2;
            canvas.drawCircle(getWidth() - DensityUtils.dip2px(getContext(), 20),
                    cy,
                    radius,
                    paint);
        }
    }
}
