package com.garnorio.market.utils.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garnorio.market.utils.file.IntentUtils;
import com.garnorio.market.utils.startactivity.CommunityModuleUtils;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;

/**
 * 帖子、回复中可点击的链接：游戏、帖子链接打开对应页面，带客户端标记的链接用内置网页，其它用浏览器
 */
public class LinkSpan extends ClickableSpan {

    private final Context context;
    private final LinkInfo info;
    private final int color;
    private final boolean underline;

    public LinkSpan(Context context, LinkInfo info, int color, boolean underline) {
        this.context = context;
        this.info = info;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        if ("game".equals(info.dataType) && !TextUtils.isEmpty(info.dataValue)) {
            GameModuleUtils.startGameDetailActivity(context, info.text, info.dataValue);
        } else if ("subject".equals(info.dataType) && !TextUtils.isEmpty(info.dataValue)) {
            CommunityModuleUtils.startCommunitySubjectDetailActivity(context, info.text, info.dataValue);
        } else if (!TextUtils.isEmpty(info.href)) {
            if (info.href.contains("#ccplay_client_link_in")) {
                HomeModuleUtils.startWebViewActivity(context, info.text, info.href);
            } else {
                IntentUtils.openUrl(context, info.href);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
