package com.garnorio.market.widget.reply;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Input of a game / set comment. Besides free text it holds comment tags (chips inserted by the
 * tag panel, each marked with a TagInfoSpan); the text after a tag, up to the next tag, is that
 * tag's value. Deleting a chip tells the listener so the panel offers the tag again.
 */
public class CommentContentEditText extends ReplyContentEditText {

    /**
     * A tag chip was deleted from the text.
     */
    public interface OnRemoveCommentTagSpanListener {
        void onRemoveCommentTagSpan(int tagId, CharSequence tag);
    }

    /**
     * Marks the character of a tag chip with the tag's id and text.
     */
    public static class TagInfoSpan {
        public final int tagId;
        public final CharSequence tag;

        public TagInfoSpan(int tagId, CharSequence tag) {
            this.tagId = tagId;
            this.tag = tag;
        }
    }

    private OnRemoveCommentTagSpanListener removeListener;
    private final List<TagInfoSpan> removing = new ArrayList<>();

    public CommentContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRemoveCommentTagSpanListener(OnRemoveCommentTagSpanListener listener) {
        this.removeListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        if (count > 0 && s instanceof Spanned) {
            removing.addAll(Arrays.asList(((Spanned) s).getSpans(start, start + count, TagInfoSpan.class)));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        for (TagInfoSpan span : removing) {
            int spanStart = s.getSpanStart(span);
            if (spanStart < 0 || spanStart == s.getSpanEnd(span)) {
                s.removeSpan(span);
                if (removeListener != null) {
                    removeListener.onRemoveCommentTagSpan(span.tagId, span.tag);
                }
            }
        }
        removing.clear();
    }

    private TagInfoSpan[] sortedTags() {
        final Editable text = getEditableText();
        TagInfoSpan[] spans = text.getSpans(0, text.length(), TagInfoSpan.class);
        Arrays.sort(spans, new Comparator<TagInfoSpan>() {
            @Override
            public int compare(TagInfoSpan a, TagInfoSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        return spans;
    }

    /**
     * Ids of the tags in the text, in text order, comma separated ("" without tags).
     */
    public String getTagIds() {
        StringBuilder ids = new StringBuilder();
        for (TagInfoSpan span : sortedTags()) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(span.tagId);
        }
        return ids.toString();
    }

    /**
     * Each tag with the text written after it (trimmed), in text order.
     */
    public Map<CharSequence, CharSequence> getTagWithKeytAndValue() {
        Editable text = getEditableText();
        TagInfoSpan[] spans = sortedTags();
        Map<CharSequence, CharSequence> result = new LinkedHashMap<>();
        for (int i = 0; i < spans.length; i++) {
            int from = text.getSpanEnd(spans[i]);
            int to = i + 1 < spans.length ? text.getSpanStart(spans[i + 1]) : text.length();
            result.put(spans[i].tag, from <= to ? text.subSequence(from, to).toString().trim() : "");
        }
        return result;
    }
}
