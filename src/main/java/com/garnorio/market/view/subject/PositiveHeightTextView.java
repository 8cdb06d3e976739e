package com.garnorio.market.view.subject;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Section title of the app lists: a height of 0 or less (computed by the adapter for rows without
 * a title) hides the view instead of giving it a negative size.
 */
public class PositiveHeightTextView extends AppCompatTextView {

    public PositiveHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setHeight(int pixels) {
        setVisibility(pixels > 0 ? VISIBLE : GONE);
        super.setHeight(Math.max(0, pixels));
    }
}
