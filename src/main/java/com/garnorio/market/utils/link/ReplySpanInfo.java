package com.garnorio.market.utils.link;

import com.garnorio.market.utils.span.LinkInfo;

/**
 * 回复内容里的一个链接（<a href="地址">文字</a>）及其在解析后文字中的范围
 */
public class ReplySpanInfo extends LinkInfo {

    public ReplySpanInfo(String text, String href, int start) {
        super(text, null, href, null, null, null);
        this.start = start;
        this.end = start + this.text.length();
    }
}
