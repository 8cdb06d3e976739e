package com.garnorio.market.listener;

/**
 * A view's position or size changed. The six values are the view's own (its callers pass the
 * new and previous bounds or scroll, and its width and height).
 */
public interface OnLayoutSizeChangeListener {
    void onLayoutSizeChange(int x, int y, int oldX, int oldY, int width, int height);
}
