/*
 * Shows post text in a TextView: setContent parses reply markup into link spans and emoji images,
 * and onLayout then rewrites the text so it wraps by measured width and ends with "..." at the
 * line limit. The rewritten text is saved back into the PostContentBean with mParsed set, so later
 * setContent calls and layouts reuse it instead of parsing or measuring again. Line width comes
 * from Layout's measurePara, reached through reflection.
 */
package com.garnorio.market.widget.reply;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.spantext.LinkMovementHelper;
import com.garnorio.market.utils.span.LinkSpan;
import com.garnorio.market.utils.link.ReplySpanInfo;
import com.garnorio.market.utils.link.ReplyTagSpan;
import com.garnorio.market.utils.link.ReplyTextParser;
import com.garnorio.market.widget.reply.emoji.EmojiSpanBuilder;
import com.yxxinglin.xzid5411.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PostContentView extends TextView {

    private PostContentBean content;
    /**
     * Copy of the value given to setMaxLines, read in onLayout to decide which line gets the
     * ellipsis.
     */
    private int maxLines;
    private String ellipsis = "...";
    /**
     * Reused buffers: parsedBuilder collects the rewritten text and lineBuilder holds the
     * candidate line being measured; each is cleared before use.
     */
    private SpannableStringBuilder parsedBuilder = new SpannableStringBuilder();
    private Paint measurePaint = new Paint();
    private SpannableStringBuilder lineBuilder = new SpannableStringBuilder();

    public PostContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(PostContentBean c, boolean isLink) {
        setContent(c, isLink, false);
    }

    public void setContent(PostContentBean c, boolean isLink, boolean isSimple) {
        this.content = c;
        CharSequence text = c.mBuilder;
        // A bean already marked parsed holds finished text and is shown as is; otherwise links are
        // built first and emoji applied on that result.
        if (!c.mParsed) {
            text = buildContent(getContext(), text, isLink);
            text = buildEmojiText(getContext(), text);
        }
        this.setText(text);
        if (isLink) {
            this.setMovementMethod(LinkMovementHelper.getInstance());
        }
    }

    /**
     * Unlike the overloads above, this one applies only emoji, never link spans, yet always sets
     * the link movement method.
     */
    public void setContent(PostContentBean c) {
        this.content = c;
        CharSequence text = c.mBuilder;
        if (!c.mParsed) {
            int defaultSize = DensityUtils.dip2px(getContext(), 20.0F);
            text = EmojiSpanBuilder.build(getContext(), text, defaultSize);
        }
        this.setText(text);
        this.setMovementMethod(LinkMovementHelper.getInstance());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public static CharSequence buildEmojiText(Context context, CharSequence charSequence) {
        // Emoji images are sized at 20dp converted to pixels for this context.
        int defaultSize = DensityUtils.dip2px(context, 20.0F);
        charSequence = EmojiSpanBuilder.build(context, charSequence, defaultSize);
        return charSequence;
    }

    /**
     * 解析内容, 需要时为其中的链接添加点击样式
     */
    public static CharSequence buildContent(Context context, CharSequence s, boolean isLink) {
        // Empty or null input gives an empty string, with no spans.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        List<ReplySpanInfo> scHolderList = new ArrayList<>();
        // parse returns the text with markup removed and fills the list with each span's start and
        // end in that returned text.
        String content = ReplyTextParser.parse(s.toString(), scHolderList);

        SpannableString builder = new SpannableString(content);
        // Without isLink the plain parsed text is returned. Tag spans use the common red color and
        // no dashed underline; every other span uses the default color and shows it.
        if (isLink) {
            for (int i = 0; i < scHolderList.size(); i++) {
                ReplySpanInfo holder = scHolderList.get(i);
                // 话题文字颜色
                int color = -0x10000;
                // 是否显示虚线
                boolean isShowULine = true;
                // 圈子话题不显示虚线
                if (holder instanceof ReplyTagSpan) {
                    color = context.getResources().getColor(R.color.common_basic_red);
                    isShowULine = false;
                }
                builder.setSpan(new LinkSpan(context, holder, color, isShowULine),
                        holder.start,
                        holder.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rewrite runs once per bean: after success mParsed is true, so the setText below and
        // later layouts skip this block. At zero width, or when any exception is thrown, nothing
        // is saved and the next layout tries again.
        if (content != null && !content.mParsed) {
            parsedBuilder.clear();
            if (getWidth() != 0) {
                try {
                    // 去掉内边距后的宽度
                    int width = getWidth() - getPaddingLeft() - getPaddingRight();
                    int length = getText().length();
                    int textEnd = 0;
                    int i = 0;
                    int lineCount = 0;
                    // 没有遍历到结尾
                    while (textEnd < length) {
                        // Each outer pass takes one paragraph up to and including its '\n', or to
                        // the end of the text; the inner loop grows the line one character at a
                        // time from start.
                        textEnd = TextUtils.indexOf(getText(), '\n', textEnd, length);
                        if (textEnd < 0) {
                            textEnd = length;
                        } else {
                            textEnd = textEnd + 1;
                        }
                        int start = i;
                        while (i <= textEnd) {
                            CharSequence str = getText().subSequence(start, i);
                            lineBuilder.clear();
                            lineBuilder.append(str);
                            // 当前遍历行数等于预设值
                            if (maxLines == lineCount + 1) {
                                // On the last allowed line the ellipsis is measured together with
                                // the text, so the kept part leaves room for it.
                                lineBuilder.append(ellipsis);
                            }

                            float textWidth = measureLineWidth(lineBuilder);
                            // Worked case with one line allowed, room for ten equal-width
                            // characters and fifteen characters of text: at i = 8 the eight
                            // characters plus "..." measure eleven, so i backs off to 7, seven
                            // characters are kept, and since 7 is below 15 the ellipsis is added,
                            // giving ten.
                            if (textWidth > width || i == textEnd) {
                                boolean backOff = textWidth > width && i - 1 > start;
                                if (backOff) {
                                    // Backs off to the last character that still fit, and that
                                    // character is dropped from str. A lone character that is too
                                    // wide is kept on its own line.
                                    i = i - 1;
                                }
                                // 未到段尾时去掉超出宽度的最后一个字符
                                int subLength = backOff ? str.length() - 1 : str.length();
                                parsedBuilder.append(str.subSequence(0, subLength));
                                int next = i;
                                // 如果当前这行是最后一行
                                if (maxLines == lineCount + 1) {
                                    // Setting next and textEnd to length ends both loops, so the
                                    // rest of the text is dropped.
                                    if (i < length) {
                                        parsedBuilder.append(ellipsis);
                                    }
                                    // 直接跳到结尾结束遍历
                                    next = length;
                                    textEnd = length;
                                }
                                if (next != length) {
                                    // 不是最后一行
                                    int parsedLength = parsedBuilder.length();
                                    // A paragraph's last line already ends with its own '\n', so a
                                    // break is only added after a wrapped line and never doubled.
                                    if (parsedBuilder.charAt(parsedLength - 1) != '\n') {
                                        parsedBuilder.append("\n");
                                    }
                                }
                                // 行数加1
                                lineCount = lineCount + 1;
                                start = i;
                                i = next;
                            }
                            i = i + 1;
                        }
                        // Moves i back to where the last line stopped, which is the paragraph end,
                        // so the next paragraph starts there.
                        i = start;
                    }
                    // The bean's own builder is replaced with the rewritten text and marked
                    // parsed, which setContent relies on later.
                    content.mParsed = true;
                    content.mBuilder.clear();
                    content.mBuilder.append(parsedBuilder);
                    setText(parsedBuilder);
                } catch (Exception e) {
                    // 异常不处理
                }
            }
        }
    }

    /**
     * 测量一行的行宽
     */
    private float measureLineWidth(CharSequence lineBuilder) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reflection failures propagate to onLayout, which then drops the rewrite for this pass.
        if (android.os.Build.VERSION.SDK_INT < 16) {
            Method method = Layout.class.getDeclaredMethod("measurePara", TextPaint.class, CharSequence.class, int.class, int.class);
            method.setAccessible(true);
            return (Float) method.invoke(null, getPaint(), measurePaint, lineBuilder, 0, lineBuilder.length());
        } else {
            Method method = Layout.class.getDeclaredMethod("measurePara", TextPaint.class, CharSequence.class, int.class, int.class);
            method.setAccessible(true);
            return (Float) method.invoke(null, getPaint(), lineBuilder, 0, lineBuilder.length());
        }
    }
}
