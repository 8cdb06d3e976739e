package com.garnorio.market.community;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.garnorio.market.spantext.TagLinkSpan;
import com.garnorio.market.widget.community.PostAppBean;
import com.garnorio.market.widget.community.PostContentParser;
import com.garnorio.market.widget.community.PostImageBean;
import com.garnorio.market.widget.community.PostItem;
import com.garnorio.market.widget.community.PostTextBean;
import com.garnorio.market.widget.richtext.HtmlTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The text helpers posts and comments are shown and edited with. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTextTest {

    @Test
    public void postHtmlBecomesTextPicturesAndGameCards() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PostItem> items = PostContentParser.parseHtmlContent(activity,
                "<p>先看 <a href=\"http://example.com/a\" target=\"_blank\">攻略</a></p><p><img src=\"http://example.com/1.png\"></p>"
                        + "<p><a data-type=\"game\" data-value=\"3\" data-img=\"i.png\">赛道狂飙</a></p>");

        assertEquals(3, items.size());
        assertEquals("先看 攻略", ((PostTextBean) items.get(0)).getText().toString());
        // an <img> with nothing after its src is a picture too
        assertEquals("http://example.com/1.png", ((PostImageBean) items.get(1)).getUrl());
        assertEquals("3", ((PostAppBean) items.get(2)).getId());
    }

    @Test
    public void editorKeepsPlainTextAndLinksItIsGiven() {
        HtmlTextView editor = new HtmlTextView(Robolectric.buildActivity(Activity.class).setup().get());
        editor.setHtml("没有段落的正文");
        assertEquals("没有段落的正文", editor.getText().toString());
        assertEquals("<p>没有段落的正文</p>", editor.getHtml());

        editor.setText("");
        editor.setHtml("<p>看 <a href=\"http://example.com/b\" target=\"_blank\">链接</a></p><p>第二段</p>");
        assertEquals("看 链接\n第二段", editor.getText().toString());
        assertEquals("<p>看 <a href=\"http://example.com/b\" target=\"_blank\">链接</a><br>第二段</p>", editor.getHtml());
    }

    @Test
    public void taggedTextShowsHashTagsWithAndWithoutValueAndStarTags() {
        SpannableStringBuilder text = TagLinkSpan.buildTaggedText("加群 #官方群:10000# 看 #攻略# 或 *官网*", null, null, null);
        assertTrue(text.toString(), text.toString().startsWith("加群 官方群  看 攻略  或 官网 "));
        TagLinkSpan[] tags = text.getSpans(0, text.length(), TagLinkSpan.class);
        assertEquals("10000", String.valueOf(tags[0].value));
        assertEquals("攻略", String.valueOf(tags[1].label));
    }
}
