package com.garnorio.market.view.icon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/**
 * Ratio image that darkens while pressed, as tap feedback on covers and ad pictures.
 */
public class RatioColorFilterImageView extends RatioImageView {

    private static final int PRESSED_FILTER = Color.argb(0x33, 0, 0, 0);

    public RatioColorFilterImageView(Context context) {
        super(context);
    }

    public RatioColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setColorFilter(PRESSED_FILTER, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
