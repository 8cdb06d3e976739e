/*
 * Edits a reply: the widget is its own TextWatcher, keeps the cursor from landing inside styled
 * spans, removes stray styles, turns typed emoji into image spans and manages one ReplyUserSpan
 * prefix naming the user being answered. onReply inserts, updates or removes that prefix, and
 * getContent returns the text without it. onTextChanged records the changed range that
 * afterTextChanged then passes to the emoji conversion, so they depend on the TextWatcher call
 * order.
 */
package com.garnorio.market.widget.reply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garnorio.common.KeyboardUtils;
import com.garnorio.common.ToastUtils;
import com.garnorio.market.utils.reply.ReplyCallback;
import com.garnorio.market.utils.reply.ReplyUserSpan;
import com.garnorio.market.utils.reply.span.ReplyImageSpan;
import com.garnorio.market.widget.reply.emoji.EmojiSpanBuilder;
import com.yxxinglin.xzid5411.R;

public class ReplyContentEditText extends EditText implements TextWatcher, ReplyCallback {

    /**
     * Start and length of the newest inserted text, as reported by onTextChanged.
     */
    private int changeStart, changeCount;

    private View.OnTouchListener touchListener;

    @SuppressLint("NewApi")
    public ReplyContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addTextChangedListener(this);
        // The software layer is only requested where setLayerType exists, from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Replaces the selection, or inserts at the cursor when nothing is selected; the watcher then
     * turns the inserted characters into emoji spans.
     */
    public void setEmoJiText(String content) {
        Editable editable = getEditableText();
        editable.replace(getSelectionStart(), getSelectionEnd(), content);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // A selection end strictly inside a span moves to the nearer edge, a tie going to the
        // start. For a span over 4 to 10 the midpoint is 7, so 8 moves to 10 while 6 and 7 move to
        // 4. Edges do not count as inside, so the setSelection call below, which comes back here,
        // leaves them alone.
        Editable text = super.getEditableText();
        CharacterStyle[] characterStyle = text.getSpans(0, text.length(), CharacterStyle.class);
        int newStart = selStart;
        int newEnd = selEnd;
        for (int i = 0; i < characterStyle.length; i++) {
            CharacterStyle c = characterStyle[i];
            int spanStart = text.getSpanStart(c);
            int spanEnd = text.getSpanEnd(c);
            int selectLenhth = spanStart + (spanEnd - spanStart) / 2;

            if (newStart < spanEnd && newStart > spanStart) {
                if (newStart > selectLenhth) {
                    newStart = spanEnd;
                } else {
                    newStart = spanStart;
                }
            }
            if (newEnd < spanEnd && newEnd > spanStart) {
                if (newEnd > selectLenhth) {
                    newEnd = spanEnd;
                } else {
                    newEnd = spanStart;
                }
            }
        }
        if (newStart != selStart || newEnd != selEnd) {
            this.setSelection(newStart, newEnd);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Kept for afterTextChanged, because the emoji pass there only looks at the range that
        // just changed.
        this.changeStart = start;
        this.changeCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every CharacterStyle span is checked on each edit: a user span whose length changed is
        // deleted as a whole, image spans stay, and any other style is removed, such as one
        // carried in by pasted text.
        Editable text = getEditableText();
        CharacterStyle[] characterStyle = text.getSpans(0, text.length(), CharacterStyle.class);
        for (int i = 0; i < characterStyle.length; i++) {
            CharacterStyle c = characterStyle[i];
            if (c instanceof ReplyUserSpan) {
                // 用户span
                ReplyUserSpan span = (ReplyUserSpan) c;
                trimSpan(text, span, span.getReplyText());
            } else if (!(c instanceof ReplyImageSpan)) {
                // 其它样式全删除
                s.removeSpan(c);
            }
        }
        // 转换输入框中的表情字符
        EmojiSpanBuilder.applyEmojiSpans(getContext(), s, changeStart, changeCount, false);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // The listener is kept so getContent can call it after a successful read.
        touchListener = l;
        super.setOnTouchListener(l);
    }

    /**
     * span 文本长度与原值不一致时删除整段 span 文本
     */
    private void trimSpan(Editable text, CharacterStyle span, String realValue) {
        // Spans with no position or no length are skipped. Deleting one character of a reply
        // prefix leaves its span shorter than the stored reply text, so the whole prefix goes at
        // once.
        int spanStart = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        if (spanStart > -1 && spanEnd > spanStart) {
            if (spanEnd - spanStart != realValue.length()) {
                text.delete(spanStart, spanEnd);
            }
        }
    }

    /**
     * 获取填写的内容
     */
    public String getContent() {
        // Only the first user span's range is cut from the text before trimming. Non-empty text
        // hides the soft keyboard and calls the stored touch listener with a null event, while
        // empty text shows a toast; the trimmed text is returned either way, possibly empty.
        Editable text = getEditableText();
        StringBuffer sb = new StringBuffer(text.toString());
        ReplyUserSpan[] userSpans = text.getSpans(0, length(), ReplyUserSpan.class);
        if (userSpans.length > 0) {
            ReplyUserSpan span = userSpans[0];
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (spanStart > -1 && spanEnd >= spanStart && spanEnd <= length()) {
                sb.delete(spanStart, spanEnd);
            }
        }
        String content = sb.toString().trim();
        if (!TextUtils.isEmpty(content)) {
            // 关闭软键盘
            KeyboardUtils.hideSoftInput(getContext(), this);
            touchListener.onTouch(this, null);
        } else {
            ToastUtils.showToast(getContext(), R.string.toast_post_comment_is_null);
        }
        return content;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取用户span
     */
    public ReplyUserSpan getReplyUserSpan() {
        // Returns the first user span in the text, or null when there is none.
        Editable text = getEditableText();
        ReplyUserSpan[] userSpans = text.getSpans(0, length(), ReplyUserSpan.class);
        if (userSpans.length > 0) {
            return userSpans[0];
        }
        return null;
    }

    @Override
    public void onReply(String commentId, String userId, String userName) {
        // 写入数据
        Editable text = getEditableText();
        // With no prefix present one is created at position 0; with one present its fields are
        // updated and its text range is replaced, and an invalid range falls back to inserting at
        // 0.
        ReplyUserSpan[] userSpans = text.getSpans(0, length(), ReplyUserSpan.class);
        ReplyUserSpan span;
        int start, end;
        int textColor = getResources().getColor(R.color.common_blue);
        float textSize = getTextSize();
        if (userSpans.length == 0) {
            // A user id of "-1" means no reply target. It adds nothing, or deletes an existing
            // prefix.
            if ("-1".equals(userId)) {
                return;
            }
            String replayText = getResources().getString(R.string.text_format_community_reply, userName, " ");
            start = 0;
            end = 0;
            span = new ReplyUserSpan(commentId, userId, replayText, textColor, textSize);
            span.setUserName(userName);
        } else {
            span = userSpans[0];
            start = text.getSpanStart(span);
            end = text.getSpanEnd(span);
            if (start < 0 || start >= end) {
                start = 0;
                end = 0;
            }
            if ("-1".equals(userId)) {
                text.delete(start, end);
                return;
            }
            String replayText = getResources().getString(R.string.text_format_community_reply, userName, " ");
            span.setCommentId(commentId);
            span.setUserId(userId);
            span.setReplyText(replayText);
            span.setUserName(userName);
        }
        // The span covers the whole new string, so replace puts the prefix in as one spanned unit,
        // which afterTextChanged keeps while its length matches the reply text.
        SpannableString spannableString = new SpannableString(span.getReplyText());
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.replace(start, end, spannableString);
    }
}
