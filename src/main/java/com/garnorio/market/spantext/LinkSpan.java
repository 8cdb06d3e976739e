package com.garnorio.market.spantext;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * 编辑框里插入的超链接：记下标题与地址，以指定颜色加下划线显示；发帖时由HtmlTextView转成链接标记
 */
public class LinkSpan extends CharacterStyle {

    private String title;

    private String url;

    private int color;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        if (color != 0) {
            tp.setColor(color);
        }
        tp.setUnderlineText(true);
    }
}
