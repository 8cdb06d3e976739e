package com.garnorio.core.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position to one listener (title fades and the like).
 */
public class CustomScrollView extends ScrollView {

    private OnCustomScrollViewAction action;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomScrollViewAction(OnCustomScrollViewAction action) {
        this.action = action;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (action != null) {
            action.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnCustomScrollViewAction {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
