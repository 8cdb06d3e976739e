/*
 * Reports each vertical scroll change to one listener, together with whether the offset has passed
 * a threshold height. The threshold starts from a dimension resource when built from XML, and
 * setUpH replaces it once the page knows its cover height.
 */
package com.garnorio.market.widget.game.new_;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.yxxinglin.xzid5411.R;

public class GameNewScrollView extends ScrollView {


    private OnScrollChangedListener callback;
    private int upHeight;

    public GameNewScrollView(Context context) {
        super(context);
    }


    public GameNewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        upHeight = getResources().getDimensionPixelOffset(R.dimen.game_new_title_margin_top);
    }

    public GameNewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setUpH(int upHeight) {
        this.upHeight = upHeight;
    }

    public void setCallback(OnScrollChangedListener callback) {
        this.callback = callback;

    }

    @Override
    protected void onScrollChanged(int 子, int y, int oldl, int oldt) {
        super.onScrollChanged(子, y, oldl, oldt);
        // An offset exactly equal to upHeight counts as not past; the listener must be set before
        // the first scroll, because it is called without a check.
        if (y > upHeight)
            callback.onScroll(true, upHeight, y);
        else
            callback.onScroll(false, upHeight, y);

    }

    public interface OnScrollChangedListener {
        /**
         * isGreaterUp is true when y > upH, and y is the new vertical scroll offset.
         */
        void onScroll(boolean isGreaterUp, int upH, int y);
    }
}
