package com.garnorio.market.utils.reply;

import com.garnorio.market.widget.reply.CommentContentEditText;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.garnorio.market.divider.CommentTagSpan;

/**
 * 在回复内容中插入评论标签：标签占一个字符，由标签图片显示
 */
public class ReplyTagUtils {

    /** 标签占位字符 */
    private static final String TAG_CHAR = "\uFFFC";

    /**
     * @param index    插入位置
     * @param span     标签图片
     * @param tag      标签文字（由图片显示）
     * @param position 标签在标签列表中的位置
     */
    public static void insertTag(SpannableStringBuilder builder, int index, CommentTagSpan span, CharSequence tag, int position) {
        if (index < 0 || index > builder.length()) {
            index = builder.length();
        }
        builder.insert(index, TAG_CHAR);
        builder.setSpan(span, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new CommentContentEditText.TagInfoSpan(position, tag), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
