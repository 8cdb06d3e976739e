package com.garnorio.market.utils.link;

/**
 * 回复内容里的话题（#话题#），以主题色显示、不带下划线
 */
public class ReplyTagSpan extends ReplySpanInfo {

    public ReplyTagSpan(String text, int start) {
        super(text, null, start);
    }
}
