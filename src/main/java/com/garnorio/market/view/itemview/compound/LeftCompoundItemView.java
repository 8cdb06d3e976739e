package com.garnorio.market.view.itemview.compound;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text with a left icon whose look follows a state the subclass chooses: before drawing, the text
 * colour is taken from getTextColor() for getState(), and every stateful compound drawable gets
 * getState() (e.g. a download button shows its selected look without being selected).
 */
public class LeftCompoundItemView extends AppCompatTextView {

    private ColorStateList baseColors;

    public LeftCompoundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseColors = getTextColors();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        baseColors = colors;
        super.setTextColor(colors);
    }

    /** Colours for the text; the ones set on the view by default. */
    protected ColorStateList getTextColor() {
        return baseColors;
    }

    /** State the text colour and icons are shown in; the view's own state by default. */
    protected int[] getState() {
        return getDrawableState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] state = getState();
        ColorStateList colors = getTextColor();
        if (colors != null) {
            int color = colors.getColorForState(state, colors.getDefaultColor());
            if (color != getCurrentTextColor()) {
                super.setTextColor(color);
            }
        }
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null && drawable.isStateful()) {
                drawable.setState(state);
            }
        }
        super.onDraw(canvas);
    }
}
