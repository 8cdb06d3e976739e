package com.garnorio.market.view.itemview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * Row of a settings / wallet list: the title is the text of the view, the description (setDesc)
 * is drawn right-aligned on the same line. The row handles its own click (onClick) unless the
 * page sets another listener.
 */
public class UserItemTextView extends AppCompatTextView implements View.OnClickListener {

    protected String desc;
    /** Paint of the description. */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Gap between the title and the description, in pixels. */
    protected int descPadding;

    public UserItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        paint.setTextSize(DensityUtils.sp2px(context, 13));
        paint.setColor(getResources().getColor(R.color.common_text_gray));
        descPadding = DensityUtils.dip2px(context, 10);
        setOnClickListener(this);
    }

    public void setDesc(String desc) {
        this.desc = desc;
        invalidate();
    }

    public String getDesc() {
        return desc;
    }

    protected String formatText(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(desc)) {
            float left = getPaddingLeft() + getPaint().measureText(getText().toString()) + descPadding;
            drawDesc(canvas, left, getWidth() - getPaddingRight());
        }
    }

    /**
     * Draws desc between left and right, ending at right and vertically centred; a text too long
     * for the space is cut with an ellipsis.
     */
    protected void drawDesc(Canvas canvas, float left, float right) {
        if (TextUtils.isEmpty(desc) || right <= left) {
            return;
        }
        String text = desc;
        if (paint.measureText(text) > right - left) {
            int count = paint.breakText(text, true, right - left - paint.measureText("…"), null);
            text = text.substring(0, Math.max(0, count)) + "…";
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, right - paint.measureText(text), baseline, paint);
    }

    @Override
    public void onClick(View v) {
    }
}
