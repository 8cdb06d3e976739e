/*
 * A vertical index strip of "#" and A to Z that splits its height into equal rows, one per letter.
 * onMeasure derives the row height, text size and baseline from the measured height. onDraw uses
 * those values to draw each letter and puts a filled circle behind the selected one. Touches are
 * handled in dispatchTouchEvent, where updateSelection maps the Y position to a row and notifies
 * the listener when the row changes. setSelectedLetter selects a letter from code without
 * notifying the listener.
 */
package com.garnorio.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garnorio.core.utils.ValidityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 字母列表
 *
 */
public class LetterListView extends View {
    /**
     * The array order is the row order for both drawing and touch mapping, and there are 27
     * entries, so index 0 is "#" and index 26 is "Z".
     */
    public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z" };

    private LetterChangedListener listener;
    private boolean touched = false; // 标识产生事件
    // 字母文本画笔
    Paint paint = new Paint();
    // 当前触摸位置标识
    int selectedIndex = -1;
    /**
     * The radius is in raw pixels and is not scaled by screen density.
     */
    private int circleRadius;
    // 控件宽度
    private int viewWidth;
    // 控件高度
    private int viewHeight;
    // 左边距
    private int paddingLeft;
    // 右边距
    private int paddingRight;
    // 文本颜色
    private int normalTextColor;
    // 文本颜色
    private int defaultTextColor;
    // 文本大小
    private float textSize = -1;
    // 默认文本大小
    private float defaultTextSize = 12;
    // 首个字母的起始偏移
    private int startOffset;
    // 字母之间的高度
    private int itemHeight;
    // 字母基线
    private int textBaseline;
    // 字母居中距离
    private int centerOffset;
    // 正常颜色
    private int normalColor;
    // 选中时的文字颜色
    private int unselectedColor;
    // 高亮颜色
    private int highlightColor;

    public LetterListView(Context context) {
        super(context);
        initPaint();
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        // 文本默认颜色
        normalTextColor = getResources().getColor(R.color.common_gray);
        defaultTextColor = getResources().getColor(R.color.common_gray);
        // 设置文本画笔默认样式
        paint.setTypeface(Typeface.DEFAULT);
        // 抗锯齿
        paint.setAntiAlias(true);

        normalColor = Color.parseColor("#575757");
        unselectedColor = Color.WHITE;
        highlightColor = Color.parseColor("#f7bc43");
        circleRadius = 25;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        // 控件宽度
        viewWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight;
        // 控件高度
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 居中偏移量
        centerOffset = viewWidth / 2;
        // =======================以下用于计算文字之间的距离====================
        // 字母数量
        int letterCount = LETTERS.length;
        // 单个字母高度
        itemHeight = viewHeight / letterCount;
        // An offset of 0 means the first row starts at the top edge.
        startOffset = 0;
        // 设置文本大小
        defaultTextSize = (float) (1);
        // 用默认字体大小测量当前字体
        if (textSize <= 0) {
            // Measuring at size 1 gives the text height per unit of text size. This runs only
            // while textSize is still unset (-1), so the size is computed on the first measure and
            // kept on later passes.
            paint.setTextSize(defaultTextSize);
            // 获取文字范围
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The int cast truncates the measured height to whole pixels before it is divided into
            // itemHeight.
            float textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
            // 可以得出实际设计的文字大小
            float resultTextSize = itemHeight / (textHeight);
            // 最终大小取的2/3
            textSize = resultTextSize / 3 * 2;
        }
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The baseline offset is computed next as (itemHeight - textHeight) / 2 plus the descent,
        // and onDraw subtracts it from each row's bottom. For example, itemHeight 40, textHeight
        // 26 and descent 6 give 7 + 6 = 13.
        float textHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        // 最后计算文字基线
        textBaseline = (int) (((itemHeight - textHeight) / 2) + Math.abs(fontMetrics.descent));
        // The row height and text size above come from the raw spec sizes whatever the measure
        // mode is, and the measured dimensions are left to super.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Returns the row height from the last onMeasure, or 0 before the first one. For example, a
     * height of 1080 gives 1080 / 27 = 40.
     */
    public int getSingleHeight() {
        return itemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 依次绘制文本
        float tempIndex = startOffset;
        // tempIndex holds the top of the current row and is advanced by itemHeight before
        // drawText, so each letter is placed up from its row's bottom.
        for (int index = 0; index < LETTERS.length; ++index) {
            // 绘制时从中心位置进行减法算法
            float x = paddingLeft + centerOffset - (paint.measureText(LETTERS[index]) / 2);
            // 字母 高亮
            if (index == selectedIndex) {
                // 字母颜色
                paint.setColor(highlightColor);
                // 绘制圆
                canvas.drawCircle(x+paint.measureText(LETTERS[index])/2, tempIndex+itemHeight/2, circleRadius, paint);
                // 选中时的文字颜色
                paint.setColor(unselectedColor);
            } else {
                // 正常颜色
                paint.setColor(normalColor);
            }
            // 正常流程
            tempIndex += (float) itemHeight;
            // The paint colour changed in this loop stays set after drawing and carries into the
            // next draw.
            canvas.drawText(LETTERS[index], x, tempIndex - textBaseline, paint);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touched = false;
        switch (event.getAction()) {
            // DOWN and MOVE both update the selection, and UP only redraws, so the last letter
            // stays highlighted after the finger lifts. super is not called and true is always
            // returned, so the view's onTouchEvent is not reached through this path.
            case MotionEvent.ACTION_DOWN:
                updateSelection(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateSelection(event);
                break;
            case MotionEvent.ACTION_UP:
                invalidateView();
                break;
        }
        return true;
    }

    private void invalidateView() {
        invalidate();
    }

    private synchronized void updateSelection(MotionEvent event) {
        // Y is mapped to a row by its fraction of the height. For example, y = 500 on a 1080px
        // view gives (500 / 1080) * 27 = 12.5, which truncates to 12, "L". A point just above the
        // top also truncates to 0; only a value of -1 or less returns early, and anything past the
        // bottom is clamped to "Z".
        int selection = (int) ((event.getY() / getHeight()) * LETTERS.length);
        if (selection < 0) {
            return;
        }

        if (selection >= LETTERS.length) {
            selection = LETTERS.length - 1;
        }
        // The listener fires only when the row changes, so moving within one row sends no repeat
        // notifications.
        if (selectedIndex != selection) {
            selectedIndex = selection;
            if (ValidityUtils.isValid(listener)) {
                listener.onLetterChanged(LETTERS[selection]);
            }
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(LetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A null letter throws. The match ignores case and surrounding spaces, and a letter that is
     * not found leaves the selection as it is.
     */
    public void setSelectedLetter(String letter) {
        for (int index = 0; index < LETTERS.length; index++) {
            if (LETTERS[index].equals(letter.toUpperCase().trim())) {
                touched = true;
                selectedIndex = index;
                invalidate();
                break;
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // 事件通知
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public interface LetterChangedListener {
        void onLetterChanged(String letter);
    }
}
