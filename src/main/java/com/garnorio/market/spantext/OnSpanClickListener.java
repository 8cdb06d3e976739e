package com.garnorio.market.spantext;

/**
 * 文字链接的点击
 */
public interface OnSpanClickListener {
    void onSpanClick(TextLinkSpan span);
}
