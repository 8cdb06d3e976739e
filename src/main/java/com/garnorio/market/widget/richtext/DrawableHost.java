package com.garnorio.market.widget.richtext;

import android.content.Context;

/**
 * The text view showing AsyncDrawableSpan pictures: the room it gives them and the calls a span
 * needs once its picture has arrived.
 */
public interface DrawableHost {
    Context getContext();

    int getViewPaddingLeft();

    int getViewPaddingRight();

    int getViewPaddingTop();

    /** Highest a picture may be shown (0 = as high as the text line allows). */
    int getMaxViewHeight();

    int getMaxViewWidth();

    /** Lays the text out again around the span (its size changed). */
    void refreshSpan(Object span);

    void invalidate();
}
