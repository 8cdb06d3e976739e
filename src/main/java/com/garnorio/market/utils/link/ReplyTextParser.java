package com.garnorio.market.utils.link;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析回复内容里的标记：<a href="地址">文字</a> 换成文字并记下链接，#话题# 记下话题
 */
public class ReplyTextParser {

    private static final Pattern MARKUP = Pattern.compile("<a\\s+[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>|#([^#\\s]{1,30})#",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * @param spans 收集到的链接和话题，范围按返回的文字计算
     * @return 去掉标记后的文字
     */
    public static String parse(String source, List<ReplySpanInfo> spans) {
        StringBuilder result = new StringBuilder();
        Matcher matcher = MARKUP.matcher(source);
        int last = 0;
        while (matcher.find()) {
            result.append(source, last, matcher.start());
            if (matcher.group(1) != null) {
                String text = matcher.group(2);
                spans.add(new ReplySpanInfo(text, matcher.group(1), result.length()));
                result.append(text);
            } else {
                String tag = matcher.group(0);
                spans.add(new ReplyTagSpan(tag, result.length()));
                result.append(tag);
            }
            last = matcher.end();
        }
        result.append(source.substring(last));
        return result.toString();
    }
}
