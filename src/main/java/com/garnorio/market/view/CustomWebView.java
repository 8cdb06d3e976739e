package com.garnorio.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.garnorio.market.listener.OnLayoutSizeChangeListener;

/**
 * WebView that reports its scroll position and size to the page (x, y, old x, old y, width,
 * height) whenever either changes.
 */
public class CustomWebView extends WebView {

    private OnLayoutSizeChangeListener sizeChangeListener;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutSizeChange(OnLayoutSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (sizeChangeListener != null) {
            sizeChangeListener.onLayoutSizeChange(l, t, oldl, oldt, getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onLayoutSizeChange(getScrollX(), getScrollY(), getScrollX(), getScrollY(), w, h);
        }
    }
}
