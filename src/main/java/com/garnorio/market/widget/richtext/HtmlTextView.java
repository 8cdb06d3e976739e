package com.garnorio.market.widget.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.utils.span.LinkSpan;
import com.garnorio.market.widget.community.PostContentParser;
import com.garnorio.market.widget.reply.emoji.EmojiSpanBuilder;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支持图片和链接的富文本编辑器
 */
public class HtmlTextView extends EditText
        implements ViewTreeObserver.OnScrollChangedListener, DrawableHost {
    // 外层ScrollView，用于获取滚动距离
    private View scrollView;
    /**
     * Set by computeOffset to the view whose parent is an AbsListView; once set, and with no
     * ScrollView found, scroll is derived from its top.
     */
    private View listItemView;
    /**
     * Sum of getTop() of this view and its ancestors below the ScrollView or list item, rebuilt on
     * each layout; read only in the list-item scroll case.
     */
    private int scrollOffset;
    /**
     * Paddings copied at each onMeasure and handed to spans through the DrawableHost getters; they
     * stay 0 until the first measure.
     */
    private int paddingLeftCache;
    private int paddingRightCache;
    private int paddingTopCache;
    private int paddingBottomCache;
    /**
     * Measured width minus horizontal padding from the last onMeasure; a change refreshes an image
     * span, and getMaxViewWidth falls back to it.
     */
    private int availableWidth;

    public HtmlTextView(Context context) {
        super(context);
        init();
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Image spans now in the text, in the order the watcher saw them added; only SpanChangeWatcher
     * adds or removes entries.
     */
    private ArrayList<AsyncDrawableSpan> drawableSpans;
    /**
     * Each tracked span's getValue() taken when it was added, dropped together with the span.
     */
    private HashMap<AsyncDrawableSpan, Integer> spanValues;
    private SpanChangeWatcher spanWatcher;
    /**
     * Start and length of the text inserted by the last change, as reported by onTextChanged;
     * afterTextChanged applies emoji spans over this range.
     */
    private int changeStart;
    private int changeCount;

    /**
     * The collections are created before the watcher is attached, because the watcher writes to
     * them as soon as an image span is added.
     */
    private void init() {
        spanWatcher = new SpanChangeWatcher();

        drawableSpans = new ArrayList<>();
        spanValues = new HashMap<>();
        // The watcher is a zero-length span with INCLUSIVE_INCLUSIVE flags, so it stays on the
        // Editable as text is inserted at either edge; 100 goes into the priority bits of the
        // flags.
        getText().setSpan(spanWatcher, 0, 0,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spannable.SPAN_PRIORITY_SHIFT));

        addTextChangedListener(new TextWatcher() {
            // Line-break state: -2 idle, -1 while the newline inserted by afterTextChanged is
            // being applied, and a positive value is the index where that newline goes.
            int r = -2;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                changeStart = start;
                changeCount = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // 删除被删除文字上的图片span
                if (count > 0) {
                    // Removing each image span here fires the watcher's onSpanRemoved, so
                    // drawableSpans stops listing images whose placeholder is being deleted or
                    // replaced.
                    Object[] spans = getText().getSpans(start, start + count,
                            Object.class);
                    if (spans != null) {
                        for (Object span : spans) {
                            if (span instanceof AsyncDrawableSpan) {
                                getText().removeSpan(span);
                            }
                        }
                        invalidate();
                    }
                }

                // The -1 state means this change is the newline inserted below; it is reset and
                // not examined, so that insert cannot cause another one.
                if (r == -1) {
                    r = -2;
                } else if (start < s.length() && after > 0) {
                    if (s.charAt(start) == '\ufffc') {
                        r = start + after;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // r becomes -1 before the insert because the insert re-enters these callbacks; the
                // cursor is then put at t, after the typed text and before the new newline.
                if (r > 0) {
                    int t = r;
                    r = -1;
                    s.insert(t, "\n");
                    setSelection(t);
                }
                // 编辑表情
                EmojiSpanBuilder.applyEmojiSpans(getContext(), s, changeStart, changeCount, false);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so onScrollChanged only fires while the view
        // is in a window.
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    /**
     * 插入链接
     *
     * @param insertTitle 链接标题（插入后显示的文字）；如无标题则显示链接地址
     * @param insertUrl   链接地址
     */
    public void insertLink(String insertTitle, String insertUrl) {
        // 插入的标题
        String title = !TextUtils.isEmpty(insertTitle) ? insertTitle : insertUrl;
        // 链接span
        LinkSpan URLspan = new LinkSpan();
        // The span keeps the given title even when empty; buildLinkHtml then falls back to the
        // href, which matches the URL shown as text. The title is inserted at the selection start
        // without replacing a selection.
        URLspan.setTitle(insertTitle);
        URLspan.setUrl(insertUrl);
        // 设置颜色
        URLspan.setColor(MarketApplication.mApplication.getResources().getColor(R.color.common_basic_red));
        // 当前光标位置
        int where = getSelectionStart();
        // 插入标题
        getEditableText().insert(getSelectionStart(), title);
        // 设置链接span
        getEditableText().setSpan(URLspan, where, title.length() + where, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Replaces the selected range, or inserts at the cursor when nothing is selected; the
     * TextWatcher then applies emoji spans over the inserted text.
     */
    public void setEmoJiText(String emoJiText) {
        getEditableText().replace(getSelectionStart(), getSelectionEnd(), emoJiText);
    }

    /**
     * 向编辑器插入图片
     *
     * @param image 图片
     * @param url   网络图片地址
     * @param uri   本地图片地址
     */
    public void insertImage(Bitmap image, String url, String uri) {
        // Inserts at the cursor with a size of 0 by 0, the bitmap supplying the image.
        insertImageSpan(image, url, uri, 0, 0, false);
    }

    /**
     * 插入图片span
     *
     * @param image    图片，为null时按地址加载
     * @param url      网络图片地址
     * @param uri      本地图片地址
     * @param isAppend 添加到文本末尾
     */
    private void insertImageSpan(Bitmap image, String url, String uri, int width, int height, boolean isAppend) {
        // The image goes at the end when appending, else at the cursor; isInsertEnd is taken
        // before any newline is added.
        int index = isAppend ? getText().length() : getSelectionStart();
        boolean isInsertEnd = index == getText().length();
        if (index > 0) {
            if (getText().charAt(index - 1) != '\n' && getText().charAt(index - 1) != '\ufffc') {
                if (lineBreakEnabled) {
                    getText().insert(index, "\n");
                    index += 1;
                }
            }
        }
        // getSelectionStart can be -1 when the text has no cursor; the index is clamped to 0.
        index = (index < 0 ? 0 : index);
        getText().insert(index, "\ufffc");
        AsyncDrawableSpan span;
        if (image != null) {
            span = new AsyncDrawableSpan(image, url, uri, this);
        } else {
            span = new AsyncDrawableSpan(url, uri, width, height, this);
        }
        // Without line breaks each image gets a 1dp margin on all sides; with them its side
        // margins equal the view's paddings and it gets 5dp above and below.
        if (!lineBreakEnabled) {
            int margin = DensityUtils.dip2px(getContext(), 1);
            span.setMargin(margin, margin, margin, margin);
        } else {
            int space = DensityUtils.dip2px(getContext(), spacing);
            span.setMargin(getPaddingLeft(), DensityUtils.dip2px(getContext(), 5), getPaddingRight(), DensityUtils.dip2px(getContext(), 5));
        }
        // Setting the span makes the watcher add it to drawableSpans.
        getText().setSpan(span, index, index + "\ufffc".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 插入换行
        if (!isAppend && isInsertEnd) {
            if (lineBreakEnabled) {
                getText().insert(index + "\ufffc".length(), "\n");
            }
        }
        // Appended images skip the layout request.
        if (!isAppend) {
            requestLayout();
        }
    }

    private boolean touching = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touching is true only while super.onTouchEvent runs.
        touching = true;
        boolean result = super.onTouchEvent(event);
        touching = false;
        return result;
    }

    private int spacing = 0;

    /**
     * 是否正在刷新span
     * spanWatcher 刷新时会删除及新增span，为避免被spanWatcher监听到，使用该状态位
     */
    private boolean spanRefreshing;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cached before super.onMeasure, so the DrawableHost getters already return these values
        // during this measure.
        paddingLeftCache = getPaddingLeft();
        paddingRightCache = getPaddingRight();
        paddingTopCache = getPaddingTop();
        paddingBottomCache = getPaddingBottom();
        // defWidth is the content width: for a 1080px spec and 32px side paddings it is 1016.
        final int defWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        // 当View的宽变化时，刷新span
        if (availableWidth != defWidth) {
            availableWidth = defWidth;
            // Only the first tracked span is refreshed, through the posted re-insert in
            // refreshSpan; with no images nothing happens.
            if (!drawableSpans.isEmpty()) {
                refreshSpan(drawableSpans.get(0));
            }
        }
        Log.v("AsyncDrawableSpan"
                , "onMeasure width " + MeasureSpec.getSize(widthMeasureSpec) + "；height：" + MeasureSpec.getSize(heightMeasureSpec)
                        + "; view weidth: " + getWidth() + "; view height: " + getHeight());
        try{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }catch (Exception e){
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.v("AsyncDrawableSpan", "onLayout");
        // Recomputed after every layout, because the view's position among its ancestors can
        // change with it.
        computeOffset(this);
    }

    /**
     * Walks up the parents: at a ScrollView it records it and stops, at a child of an AbsListView
     * it records that child and stops; on the way back each lower view adds its getTop(). This
     * view at top 20 in a layout at top 100 inside a list item gives 120.
     */
    private void computeOffset(View view) {
        if (view instanceof ScrollView) {
            scrollView = (ScrollView) view;
            return;
        }
        if (view.getParent() instanceof AbsListView) {
            listItemView = view;
            return;
        }
        if (view.equals(this)) {
            scrollOffset = 0;
        }
        if (view.getParent() != null && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            computeOffset(parent);
        }
        scrollOffset += view.getTop();
    }

    /**
     * ScrollView: its scrollY. List item: how far this view's top lies above the list's top, so an
     * item at top -300 with offset 120 gives 180. Otherwise the view's own scrollY.
     */
    private int getCurrentScrollY(View view) {
        if (scrollView != null) {
            return scrollView.getScrollY();
        }
        if (listItemView != null) {
            return -scrollOffset - listItemView.getTop();
        }
        return getScrollY();
    }

    /**
     * Runs later on the UI thread. If the span is still tracked, its character is deleted and
     * re-inserted in place and the span re-applied with its old range and flags, so the text
     * layout measures it again; spanRefreshing keeps the watcher from dropping and re-adding it,
     * so its list entry and stored value stay.
     */
    public void refreshSpan(final Object span) {
        post(new Runnable() {
            @Override
            public void run() {
                if (drawableSpans.contains(span)) {
                    spanRefreshing = true;
                    int spanStart = getText().getSpanStart(span);
                    int spanEnd = getText().getSpanEnd(span);
                    int spanFlag = getText().getSpanFlags(span);
                    // A negative start means the span is no longer in the text, and nothing is
                    // edited.
                    if (spanStart >= 0) {
                        char character = getText().charAt(spanStart);
                        getText().delete(spanStart, spanStart + 1);
                        getText().insert(spanStart, String.valueOf(character));
                        getText().setSpan(span, spanStart, spanEnd, spanFlag);
                    }
                    spanRefreshing = false;
                }
            }
        });
    }

    /**
     * Left empty, so the framework restores no view state through this path, the editor's own text
     * and selection included.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // 不恢复子View状态
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // 不保存子View状态
    }

    /**
     * Runs after onDraw has drawn the text, so each tracked image is painted over its
     * placeholder's area using the current scroll and visible height.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        int scrollY = getCurrentScrollY(this);
        Log.v("AsyncDrawableSpan", "HtmlTextView dispatchDraw " + drawableSpans.size() + "; height: " + getHeight());
        for (AsyncDrawableSpan span : drawableSpans) {
            span.drawInView(canvas, scrollY, getViewHeight());
        }
        super.dispatchDraw(canvas);
    }

    /**
     * With up to two images the height is not limited; otherwise it is the smaller of the scroll
     * container's height and this view's, e.g. 1800 for a 5000px editor in an 1800px ScrollView.
     */
    private int getViewHeight() {
        // 图片较少时不限制可见高度
        if (drawableSpans.size() <= 2) {
            return Integer.MAX_VALUE / 2;
        }
        if (scrollView != null && scrollView.getHeight() < getHeight()) {
            return scrollView.getHeight();
        }
        if (listItemView != null) {
            // listItemView is only set when its parent is an AbsListView, so this parent is the
            // list itself.
            View recycler = (View) listItemView.getParent();
            if (recycler.getHeight() < getHeight()) {
                return recycler.getHeight();
            }
        }
        return getHeight();
    }


    public void invalidate() {
        super.invalidate();
        Log.v("AsyncDrawableSpan", "invalidate");
    }

    /**
     * Any scroll in the view tree redraws, so images repaint for the new scroll position.
     */
    @Override
    public void onScrollChanged() {
        invalidate();
    }

    /**
     * Values from the last onMeasure rather than live paddings.
     */
    @Override
    public int getViewPaddingLeft() {
        return paddingLeftCache;
    }

    @Override
    public int getViewPaddingRight() {
        return paddingRightCache;
    }

    @Override
    public int getViewPaddingTop() {
        return paddingTopCache;
    }

    public int getViewPaddingBottom() {
        return paddingBottomCache;
    }

    /**
     * Unbounded height with line breaks, 0 without.
     */
    @Override
    public int getMaxViewHeight() {
        return lineBreakEnabled ? Integer.MAX_VALUE : 0;
    }

    @Override
    public int getMaxViewWidth() {
        // getLayout()为null时使用测量宽度，测量宽度为0时使用可用宽度
        return getLayout() == null ? getMeasuredWidth() != 0 ? getMeasuredWidth() : availableWidth : getLayout().getWidth();
    }

    /**
     * Builds a new list from the spans now in the text, apart from drawableSpans, so changing it
     * does not affect tracking.
     */
    public ArrayList<AsyncDrawableSpan> getDrawableSpans() {
        ArrayList<AsyncDrawableSpan> spans = new ArrayList<>();
        AsyncDrawableSpan[] s = getText().getSpans(0, getText().length(), AsyncDrawableSpan.class);
        for (AsyncDrawableSpan span : s) {
            spans.add(span);
        }
        return spans;
    }

    /**
     * 设置编辑器内容Html
     *
     * @param html Editor内容html
     */
    public void setHtml(String html) {
        // Null or empty HTML clears the editor and adds nothing.
        if (TextUtils.isEmpty(html)) {
            getText().clear();
            return;
        }
        // Removing "</p>" and splitting on "<p>" turns "x<p>a</p><p>b</p>" into ["x", "a", "b"],
        // and the text becomes "x\na\nb"; a body without <p> is one paragraph. Text is appended
        // to the existing content, and images go in at the cursor with their own line breaks.
        html = html.replaceAll("</p>", "");
        String[] temps = html.split("<p>");
        int count = 0;
        boolean isLastImage = true;
        // 按段落解析，文字段落之间插入换行
        for (String temp : temps) {
            // 第一段为<p>之前的内容，为空时跳过
            if (count == 0 && TextUtils.isEmpty(temp)) {
                count++;
                continue;
            }
            // Any paragraph not starting with "<img" is text, an empty one included, which appends
            // an empty paragraph.
            if (TextUtils.isEmpty(temp) || !temp.startsWith("<img")) {
                // 前一段是文字时换行
                if (!isLastImage) {
                    // No newline is added after an image, since insertImageSpan places its own
                    // line breaks.
                    getText().append("\n");
                }
                appendParagraph(temp);
                isLastImage = false;
            } else {
                String url = PostContentParser.getAttributeValue(temp, "src");
                // 本地缓存地址
                String uri = PostContentParser.getAttributeValue(temp, "uri");
                int width = 0;
                int height = 0;
                // A missing or non-numeric width or height leaves 0; a bad width also leaves
                // height at 0, as both share one try.
                try {
                    String wf = PostContentParser.getAttributeValue(temp, "width");
                    width = !TextUtils.isEmpty(wf) ? Integer.valueOf(wf) : 0;
                    String hf = PostContentParser.getAttributeValue(temp, "height");
                    height = !TextUtils.isEmpty(hf) ? Integer.valueOf(hf) : 0;
                } catch (Exception e) {
                }
                // 在光标处插入图片
                insertImageSpan(null, url, uri, width, height, false);
                isLastImage = true;
            }
            count++;
        }
    }

    /**
     * Appends a paragraph's text; each {@code <a href>} in it becomes a link span, as insertLink
     * makes it, so getHtml writes it back as a link.
     */
    private void appendParagraph(String paragraph) {
        // Text between tags is copied as is; each match appends its inner text with a LinkSpan
        // whose title is that text and whose url is the href, so "see <a href='u'>site</a>!" gives
        // "see site!" with "site" linked to u.
        Matcher matcher = LINK_TAG.matcher(paragraph);
        int last = 0;
        while (matcher.find()) {
            getText().append(paragraph, last, matcher.start());
            int start = getText().length();
            getText().append(matcher.group(2));
            LinkSpan span = new LinkSpan();
            span.setTitle(matcher.group(2));
            span.setUrl(matcher.group(1));
            span.setColor(MarketApplication.mApplication.getResources().getColor(R.color.common_basic_red));
            getText().setSpan(span, start, getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        // Text after the last link, or the whole paragraph when there is none.
        getText().append(paragraph.substring(last));
    }

    /**
     * Group 1 is the href in single or double quotes, group 2 the inner text up to the first </a>;
     * whitespace must follow "<a", matching is case-sensitive, and the dot does not cross a
     * newline.
     */
    private static final Pattern LINK_TAG = Pattern.compile("<a\\s[^>]*?href=[\"']([^\"']*)[\"'][^>]*>(.*?)</a>");

    /**
     * An image span with its start and end in the text being converted, ordered by start in
     * toHtml.
     */
    private class SpanRange {
        private AsyncDrawableSpan span;
        private int start;
        private int end;

        public SpanRange(AsyncDrawableSpan span, int start, int end) {
            this.span = span;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * A link span with its range, ordered by start in the first pass of toHtml.
     */
    private class LinkRange {
        private LinkSpan link;
        private int start;
        private int end;

        public LinkRange(LinkSpan link, int start, int end) {
            this.link = link;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Uses each image's uploaded URL without uri, and turns tabs, carriage returns and newlines
     * into <br>.
     */
    public String getHtml() {
        return toHtml(false);
    }

    /**
     * Keeps each image's url and local uri and leaves line breaks as characters.
     */
    public String getRawHtml() {
        return toHtml(true);
    }

    /**
     * Two passes. The first rebuilds the text with each link range replaced by link markup;
     * appending a Spanned copies its spans, so image spans move into the new text at their new
     * positions. The second splits that text around images into <p> paragraphs and <p><img/></p>
     * blocks.
     */
    private String toHtml(boolean isRaw) {
        Editable text = getText();
        SpannableStringBuilder markup = new SpannableStringBuilder();
        // 构建链接span索引
        LinkSpan[] replies = text.getSpans(0, text.length(), LinkSpan.class);
        LinkedList<LinkRange> replyRanges = new LinkedList<>();
        if (replies != null) {
            for (LinkSpan replie : replies) {
                int s = text.getSpanStart(replie);
                int e = text.getSpanEnd(replie);
                LinkRange r = new LinkRange(replie, s, e);
                int index = replyRanges.size();
                // Insertion by start keeps the list ordered; spans with equal starts stay in
                // getSpans order.
                for (int i = 0; i < replyRanges.size(); i++) {
                    if (s < replyRanges.get(i).start) {
                        index = i;
                        break;
                    }
                }
                replyRanges.add(index, r);
            }
        }
        // Text
        int html = 0;
        for (LinkRange r : replyRanges) {
            LinkSpan span = r.link;
            int start = r.start;
            int end = r.end;
            // A link starting inside the previous one writes nothing, and html still moves to its
            // end.
            if (html <= start) {
                markup.append(text.subSequence(html, start));
                // Link markup uses ∰« and »∰ for angle brackets, so encodeSpecialChars, which
                // later runs over it with the paragraph text, leaves them; they become < and > at
                // the end.
                markup.append(buildLinkHtml(span.getTitle(), span.getUrl()));
            }
            html = end;
        }
        if (html < text.length()) {
            markup.append(text.subSequence(html, text.length()));
        }
        // 之后基于替换了链接的文本处理
        text = markup;
        // 构建AsyncDrawableSpan索引
        AsyncDrawableSpan[] spans = text.getSpans(0, text.length(), AsyncDrawableSpan.class);
        LinkedList<SpanRange> ranges = new LinkedList<>();
        if (spans != null) {
            for (AsyncDrawableSpan span : spans) {
                int s = text.getSpanStart(span);
                int e = text.getSpanEnd(span);
                SpanRange r = new SpanRange(span, s, e);
                int index = ranges.size();
                for (int i = 0; i < ranges.size(); i++) {
                    if (s < ranges.get(i).start) {
                        index = i;
                        break;
                    }
                }
                ranges.add(index, r);
            }
        }
        // Text
        html = 0;
        StringBuffer embedHtml = new StringBuffer();
        for (SpanRange r : ranges) {
            AsyncDrawableSpan span = r.span;
            int start = r.start;
            int end = r.end;
            if (html <= start) {
                CharSequence r1 = text.subSequence(html, start);
                if (r1.length() > 0 && r1.charAt(r1.length() - 1) == '\n') {
                    r1 = r1.subSequence(0, r1.length() - 1);
                }
                if (r1.length() > 0) {
                    embedHtml.append(toParagraphHtml(r1.toString()));
                }
            }
            // Raw output keeps url and local uri; otherwise only the uploaded URL is used, and an
            // image without one yields no markup.
            if (isRaw) {
                embedHtml.append(buildImageHtml(span.getUrl(), span.getUri(), span.getImageWidth(), span.getImageHeight()));
            } else {
                embedHtml.append(buildImageHtml(span.getUploadedUrl(), null, span.getImageWidth(), span.getImageHeight()));
            }
            html = end;
        }
        if (html < text.length()) {
            CharSequence r1 = text.subSequence(html, text.length());
            if (r1.length() > 0) {
                if (r1.charAt(0) == '\n') {
                    r1 = r1.subSequence(1, r1.length());
                }
                if (r1.length() > 0) {
                    embedHtml.append(toParagraphHtml(r1.toString()));
                }
            }
        }
        embedHtml.trimToSize();
        String atml = embedHtml.toString();
        String replace = atml.replace("∰«", "<").replace("»∰", ">");
        // Only getHtml output has each tab, carriage return or newline turned into <br>; newlines
        // left inside paragraphs show up here.
        return !isRaw ? replace.replaceAll("\t|\r|\n", "<br>") : replace;
    }

    /**
     * Wraps the encoded text in one <p> element.
     */
    public static String toParagraphHtml(String html) {
        return new StringBuffer().append("<p>").append(encodeText(html)).append("</p>").toString();
    }

    public static String encodeText(CharSequence text) {
        return encodeSpecialChars(text);
    }

    public static String encodeSpecialChars(CharSequence text) {
        int spaceCount = 0;
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                default:
                    stringbuffer.append(c);
                    break;
                case '\ufffc':
                    // 占位符去除
                    break;
                case '&':
                    stringbuffer.append("＆");
                    break;
                case '<':
                    stringbuffer.append("《");
                    break;
                case '>':
                    stringbuffer.append("》");
                    break;
                case '\t':
                    stringbuffer.append("　　");
                    break;
                case ' ':
                    spaceCount++;
                    stringbuffer.append(c);
                    if (spaceCount == 2) {
                        stringbuffer.replace(stringbuffer.length() - 2, stringbuffer.length(), "　");
                        spaceCount = 0;
                    }
                    break;
            }
            // Any other character, a dropped placeholder included, ends the run of spaces.
            if (c != ' ') {
                spaceCount = 0;
            }
        }
        return stringbuffer.toString();
    }

    public static String buildLinkHtml(String title, String href) {
        StringBuffer markup = new StringBuffer();
        String linkHref = href == null ? null : escapeLinkText(href).replace("\"", "%22");
        String linkTitle = TextUtils.isEmpty(title) ? linkHref : escapeLinkText(title);
        markup.append("∰«a href=\"").append(linkHref).append("\" target=\"_blank\"")
                .append("»∰").append(linkTitle)
                .append("∰«/a»∰");
        return markup.toString();
    }

    /**
     * Removes ∰ and turns « and » into 《 and 》, so a title or href cannot form the ∰« or »∰
     * delimiters.
     */
    private static String escapeLinkText(String value) {
        return value.replace("∰", "").replace("«", "《").replace("»", "》");
    }

    public static String buildImageHtml(String url, String uri, int width, int height) {
        // Images without a URL produce no markup.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuffer markup = new StringBuffer();
        markup.append("<p>");
        markup.append("<img src='" + escapeHtmlAttr(url) + "'");
        if (!TextUtils.isEmpty(uri)) {
            // Only the quote is escaped: a draft reads uri back as it is, without decoding.
            markup.append(" uri='" + uri.replace("'", "&apos;") + "'");
        }
        markup.append(" width='" + width + "' height='" + height + "'" + "/>");
        markup.append("</p>");
        return markup.toString();
    }

    /**
     * Replaces the five HTML special characters with entities, so a&b' becomes a&amp;b&apos;.
     */
    public static String escapeHtmlAttr(String input) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (ch == '&') {
                sb.append("&amp;");
            } else if (ch == '<') {
                sb.append("&lt;");
            } else if (ch == '>') {
                sb.append("&gt;");
            } else if (ch == '"') {
                sb.append("&quot;");
            } else if (ch == '\'') {
                sb.append("&apos;");
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * 是否在图片前后换行
     */
    private boolean lineBreakEnabled = true;

    /**
     * Keeps drawableSpans and spanValues matching the image spans in the text. Adds ignore spans
     * already tracked, both callbacks do nothing while spanRefreshing is set, and moving a span
     * leaves the collections unchanged.
     */
    private class SpanChangeWatcher implements SpanWatcher {
        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            if (spanRefreshing) {
                return;
            }
            if (what instanceof AsyncDrawableSpan) {
                if (!drawableSpans.contains(what)) {
                    AsyncDrawableSpan asyncSpan = (AsyncDrawableSpan) what;
                    drawableSpans.add(asyncSpan);
                    spanValues.put(asyncSpan, asyncSpan.getValue());
                }
            }
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            if (spanRefreshing) {
                return;
            }
            if (what instanceof AsyncDrawableSpan) {
                if (drawableSpans.contains(what)) {
                    drawableSpans.remove(what);
                    spanValues.remove(what);
                }
            }
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        }
    }
}
