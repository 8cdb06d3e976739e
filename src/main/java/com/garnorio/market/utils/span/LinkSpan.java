package com.garnorio.market.utils.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.link.ReplyTagSpan;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.UserModuleUtils;

/**
 * 帖子、回复中可点击的链接：游戏、帖子链接打开对应页面，#话题# 打开该话题的帖子，其它链接交给 IntentUtils.openLink
 */
public class LinkSpan extends ClickableSpan {

    private final Context context;
    private final LinkInfo info;
    private int color;
    private final boolean underline;

    /**
     * 编辑框插入的链接（HtmlTextView）：标题与地址随后设置，发帖时转成链接标记
     */
    public LinkSpan() {
        this(null, new LinkInfo(null, null, null, null, null, null), 0, true);
    }

    public LinkSpan(Context context, LinkInfo info, int color, boolean underline) {
        this.context = context;
        this.info = info;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        Context context = this.context != null ? this.context : widget.getContext();
        if ("game".equals(info.dataType) && !TextUtils.isEmpty(info.dataValue)) {
            GameModuleUtils.startGameDetailActivity(context, info.text, info.dataValue);
        } else if ("subject".equals(info.dataType) && !TextUtils.isEmpty(info.dataValue)) {
            CommunityModuleUtils.startCommunitySubjectDetailActivity(context, info.text, info.dataValue);
        } else if (info instanceof ReplyTagSpan) {
            // a #话题# opens the posts of that topic
            UserModuleUtils.startOneSubjectActivity(context, info.text.replace("#", ""));
        } else if (!TextUtils.isEmpty(info.href)) {
            // 与 IntentUtils.openTargetByType 的 "link" 相同：带客户端标记的链接用内置网页，其它用浏览器
            IntentUtils.openLink(context, info.text, info.href);
        }
    }

    public String getTitle() {
        return info.text;
    }

    public void setTitle(String title) {
        info.text = title;
    }

    public String getUrl() {
        return info.href;
    }

    public void setUrl(String url) {
        info.href = url;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
