package com.garnorio.market.view.itemview.compound;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Item text with its icon on the right (e.g. an arrow or a state mark): a left compound drawable
 * given in the layout is moved to the right side; icons and text colour follow the state as in
 * LeftCompoundItemView.
 */
public class RightCompoundItemView extends LeftCompoundItemView {

    public RightCompoundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] != null && drawables[2] == null) {
            setCompoundDrawables(null, drawables[1], drawables[0], drawables[3]);
        }
    }
}
