package com.garnorio.market.spantext;

/**
 * 标签链接（电话、QQ、邮箱）的点击
 */
public interface OnTagClickListener {
    void onTagClick(TagLinkSpan span);
}
