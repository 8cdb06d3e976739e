package com.garnorio.market.widget.community;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.garnorio.market.bean.cmmunity.CommunitySubjectBean;
import com.garnorio.market.bean.cmmunity.EntityMediaFileItemBean;
import com.garnorio.market.utils.span.LinkInfo;
import com.garnorio.market.utils.span.LinkSpan;
import com.garnorio.market.widget.reply.PostContentView;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 帖子内容的解析类
 *
 */
public class PostContentParser {


    /**
     * 文本内容是否为html内容
     * @param content 文本内容
     */
    private static boolean isHtmlContent(String content){
        // Only closing paragraph or link tags count. Content with just <br> or <img> tags is
        // handled as plain text.
        if (TextUtils.isEmpty(content)){
            return false;
        }
        return content.contains("</p>") || content.contains("</a>");
    }

    /**
     * 将一段内容解析为帖子项
     */
    private static void appendContentSegments(Context context,String splitStr,ArrayList<PostItem> items){
        // 匹配图片与视频
        Pattern pattern = Pattern.compile("<\\s{0,}(img|video).*?src\\s{0,}=\\s{0,}[\"'](.+?)[\"'](.*?)>");
        // Group 1 is the tag name and group 2 is the quoted src. Matching is case-sensitive, so
        // uppercase tags stay in the text.
        Matcher matcher = pattern.matcher(splitStr);
        int startIndex = 0;
        boolean find = false;
        while (matcher.find()) {
            find = true;
            int splitEndIndex = matcher.start();
            // Text between the previous media tag and this one becomes its own text item. An empty
            // gap adds nothing.
            if (splitEndIndex > startIndex) {
                String text = splitStr.substring(startIndex, splitEndIndex);
                items.add(buildRichText(context, text));
            }
            startIndex = matcher.end();
            String tagName = matcher.group(1);
            if ("img".equals(tagName)) {
                String imgTag = matcher.group();
                int width = 0;
                int height = 0;
                // A missing, unquoted or non-numeric width or height stays 0. The adapter treats a
                // 0 size as its 720:325 fallback.
                try {
                    String sourceWidth = getAttributeValue(imgTag, "width");
                    if (!TextUtils.isEmpty(sourceWidth)) {
                        width = Integer.valueOf(sourceWidth);
                    }
                    String sourceHeight = getAttributeValue(imgTag, "height");
                    if (!TextUtils.isEmpty(sourceHeight)) {
                        height = Integer.valueOf(sourceHeight);
                    }
                } catch (Exception ex) {}
                String imgSrc = matcher.group(2);
                items.add(new PostImageBean(imgSrc, width, height));
            } else if ("video".equals(tagName)) {
                String videoSrc = matcher.group(2);
                String videoTag=matcher.group();
                String videoImgSrc = "";
                try {
                    // The poster is null when the attribute is absent or unquoted.
                    videoImgSrc = getAttributeValue(videoTag, "poster");
                } catch (Exception ex){}
                items.add(new PostVideoBean(videoSrc, videoImgSrc));
            }
        }
        // Only segments that contained a media tag are trimmed before the trailing text is taken.
        if (find) {
            // 去掉尾部空格
            splitStr = splitStr.replaceAll("[\\u0000-\\u0020]+$", "");
        }
        int length = splitStr.length();
        if (length > startIndex) {
            String text = splitStr.substring(startIndex, length);
            items.add(buildRichText(context, text));
        }
    }

    /**
     * 解析帖子内容
     */
    public static ArrayList<PostItem> parseSubjectContent(Context context, CommunitySubjectBean data) {
        // data.content and data.mediaList must be non-null, because both branches read them
        // without checks.
        ArrayList<PostItem> items = null;
        String content = data.content.content;
        if (isHtmlContent(content)) {
            items = parseHtmlContent(context, content);
            // In HTML posts the images come from inline img tags. So media files are appended only
            // for video posts, after all the parsed paragraphs.
            for (EntityMediaFileItemBean fileItemBean : data.mediaList) {
                if (!TextUtils.isEmpty(fileItemBean.url) && data.isVideo()) {
                    items.add(new PostVideoBean(fileItemBean.url, data.videoCover));
                }
            }
        } else {
            items = new ArrayList<>();
            if (!TextUtils.isEmpty(content)) {
                CharSequence spanned = PostContentView.buildEmojiText(context, PostContentView.buildContent(context, content, true));
                items.add(new PostTextBean(spanned));
            }
            // Plain posts list the text first, then every non-empty media file. Images get size 0
            // here, so the adapter uses its fallback ratio until the bitmap loads.
            for (EntityMediaFileItemBean fileItemBean : data.mediaList) {
                if (!TextUtils.isEmpty(fileItemBean.url)) {
                    if (data.isVideo()) {
                        items.add(new PostVideoBean(fileItemBean.url, data.videoCover));
                    } else {
                        items.add(new PostImageBean(fileItemBean.url, 0, 0));
                    }
                }
            }
        }
        return items;
    }

    /**
     * 解析内容字符串
     * @param content html内容
     */
    public static ArrayList<PostItem> parseHtmlContent(Context context, String content) {
        ArrayList<PostItem> items = new ArrayList<PostItem>();
        if (!TextUtils.isEmpty(content)) {
            // 首先去掉段落开始标签，并且移除制表符与换行符
            content = content.replaceAll("\t|\r|\n", "");
            // Opening tags are removed case-insensitively, but the split below uses lowercase
            // "</p>" only.
            Matcher m_p = Pattern.compile("<p[^>]*?>", Pattern.CASE_INSENSITIVE).matcher(content);
            content = m_p.replaceAll("");
            // 再按照段落标签分割字符串
            String[] splitArray = content.split("</p>");
            if (splitArray != null) {
                for (String split : splitArray) {
                    appendContentSegments(context, split, items);
                }
            }
        }
        return items;
    }


    /**
     * 构建文本内容，遇到游戏、帖子或合集链接时返回对应的帖子项
     */
    public static PostItem buildRichText(Context context, String en) {
        // Raw line breaks become <br> so that Html.fromHtml keeps them.
        en = en.replaceAll("\t|\r|\n", "<br>");
        // Only lowercase <a ...>...</a> links are handled. The text between links is converted by
        // Html.fromHtml one piece at a time.
        Pattern pattern = Pattern.compile("<(a)[^>]*?>(.*?)</a[^>]*?>");
        Matcher matcher = pattern.matcher(en);
        int startIndex = 0;
        int linkColor = context.getResources().getColor(R.color.common_basic_red);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        while (matcher.find()) {
            int splitEndIndex = matcher.start();
            if (splitEndIndex > startIndex) {
                String fromHtml = en.substring(startIndex, splitEndIndex);
                spannableStringBuilder.append(Html.fromHtml(fromHtml));
            }
            startIndex = matcher.end();
            String key = matcher.group(1);
            if ("a".equals(key)) {
                SpannableString spanableInfo;
                String spanString = matcher.group();
                final String href = getAttributeValue(spanString, "href");
                final String sourceType = getAttributeValue(spanString, "target");
                final String dataValue = getAttributeValue(spanString, "data-value");
                final String dataType = getAttributeValue(spanString, "data-type");
                final String dataImg = getAttributeValue(spanString, "data-img");
                final String description = getAttributeValue(spanString, "description");
                final String html = matcher.group(2);
                Spanned source = Html.fromHtml(html);
                // A game, subject, topic or collection link turns the whole segment into a single
                // card. Text already collected before the link and any text after it in this
                // segment are not kept.
                if ("game".equals(dataType)) {
                    return new PostAppBean(dataValue, dataImg, html, description);
                } else if ("subject".equals(dataType)) {
                    return new PostSubjectBean(dataValue, dataImg, html, description);
                } else if ("topic".equals(dataType) || "collection".equals(dataType)) {
                    return new PostGameBean(dataValue, dataImg, html, description, dataType);
                } else {
                    // Other links keep their visible text and get a LinkSpan in common_basic_red
                    // carrying the href, target and data attributes.
                    spanableInfo = new SpannableString(source);
                    LinkInfo linkInfo = new LinkInfo(source.toString(), html, href, sourceType, dataValue, dataType);
                    // 设置超链接
                    spanableInfo.setSpan(new LinkSpan(context, linkInfo, linkColor, true), linkInfo.start, linkInfo.end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(spanableInfo);
                }
            }
        }
        int length = en.length();
        if (length > startIndex) {
            String fromHtml = en.substring(startIndex, length);
            Spanned spanned = Html.fromHtml(fromHtml);
            spannableStringBuilder.append(spanned);
        }
        CharSequence spanned = PostContentView.buildEmojiText(context, spannableStringBuilder);
        return new PostTextBean(spanned);
    }

    /**
     * 获取指定标签中的属性值
     *
     * @param elementHtml 标签html
     * @param attributeName 属性名
     * @return 属性值，未找到完整的引号包裹的值时返回null
     */
    public static String getAttributeValue(String elementHtml, String attributeName) {
        if (elementHtml == null || attributeName == null) {
            return null;
        }
        // This finds the first occurrence of the name anywhere in the tag. So "width" also matches
        // inside "max-width" or "data-width", and that match is where scanning starts.
        int indexOfLabel = elementHtml.indexOf(attributeName);
        if (indexOfLabel == -1) {
            return null;
        }
        int dataIndex = indexOfLabel + attributeName.length();
        StringBuffer stringBuffer = new StringBuffer();
        int startQuoteIndex = 0;
        boolean endQuote = false;
        // States: 0 is before '=', 1 is after '=', 2 is inside the quotes. In states 0 and 1,
        // every character other than '=' or a quote is skipped, not only spaces. Either quote kind
        // opens and closes, so a value holding the other quote is cut there. For example, href='x'
        // gives "x", and width=300 gives null.
        for (int i = dataIndex; i < elementHtml.length(); i++) {
            char c = elementHtml.charAt(i);
            if (startQuoteIndex == 0 && c == ' ') {
                // 属性与值之间的空格
                continue;
            }
            if (startQuoteIndex == 0 && c == '=') {
                // 属性与值之间的等号
                startQuoteIndex = 1;
                continue;
            }
            if (startQuoteIndex == 1 && (c == '\'' || c == '"')) {
                // 属性值左引号
                startQuoteIndex = 2;
                continue;
            }
            if (startQuoteIndex == 2 && (c == '\'' || c == '"')) {
                // 属性值右引号
                endQuote = true;
                break;
            }
            if (startQuoteIndex == 2) {
                stringBuffer.append(c);
            }
        }
        if (!endQuote) {
            return null;
        }
        return stringBuffer.toString();
    }
}
