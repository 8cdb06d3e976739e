package com.garnorio.market.utils.span;

/**
 * 文字中的一个链接：显示的文字、所在范围和打开方式
 */
public class LinkInfo {

    /** 显示的文字 */
    public String text;
    /** 原始内容（html） */
    public String html;
    public String href;
    /** 打开方式（target 属性） */
    public String sourceType;
    public String dataValue;
    /** 链接类型（data-type：game、subject…） */
    public String dataType;
    /** 在所在文字中的范围 */
    public int start;
    public int end;

    public LinkInfo(String text, String html, String href, String sourceType, String dataValue, String dataType) {
        this.text = text == null ? "" : text;
        this.html = html;
        this.href = href;
        this.sourceType = sourceType;
        this.dataValue = dataValue;
        this.dataType = dataType;
        this.start = 0;
        this.end = this.text.length();
    }
}
