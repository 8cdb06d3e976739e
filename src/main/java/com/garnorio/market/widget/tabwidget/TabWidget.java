/*
 * Draws a row of tab labels and a sliding indicator itself, and turns taps into select or confirm
 * callbacks. Labels are appended by setStringArray. Subclasses fill in each item's bounds, offset
 * and scrollOffset in updateItems, which onDraw calls before every draw. setPoint supplies the
 * selected index, the previous index and an indicator fraction, and onDraw uses them to place the
 * bottom compound drawable under a tab. onTouchEvent reports a single tap after 200 ms and reports
 * a quick second tap on the selected tab as a confirm; resetState clears the shared gesture state.
 */
package com.garnorio.market.widget.tabwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.garnorio.market.AppStyleables;
import com.yxxinglin.xzid5411.R;

import java.util.ArrayList;
import java.util.List;

/**
 * tab孩子
 *
 */
public abstract class TabWidget extends TextView {

    private int touchSlop;

    protected float extraSpacing;

    /**
     * 文本基准线
     */
    protected float baseline;

    /**
     * 滚动的总距离
     */
    protected float scrollOffset;

    protected Rect drawableBounds;

    /**
     * 当前选中的索引
     */
    protected int selectedIndex;

    /**
     * 上次选中的索引
     */
    protected int lastIndex;

    /**
     * 标志项目是否计算过宽度了，如果是的话就不必再计算了
     */
    protected boolean measured;

    /**
     * 包含的项目列表
     */
    protected List<TabItem> items;

    /**
     * 标识在滚动条上显示的那个图片是否设置好了位置
     */
    protected boolean boundsInitialized;

    /**
     * 指示器偏移百分比
     */
    protected float indicatorOffset;

    /**
     * Time of the first down of a possible double tap; it is 0 after resetState.
     */
    private long lastTapTime = 0;

    private long downTime = 0;

    /**
     * Number of extra quick taps on the selected tab. While it is above zero, the next up
     * confirms.
     */
    private int tapCount = 0;

    private float downX, downY;

    /**
     * Tab index hit by the latest down, or -1 after resetState. It keeps its old value when a down
     * misses every tab.
     */
    private int pressedTab;

    private TabWidgetListener actionListener;

    /**
     * Posted 200 ms after a first tap. It runs only if no second tap, move or cancel removes it
     * first.
     */
    private Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
            if (actionListener != null) {
                actionListener.onSelect(pressedTab);
            }
            resetState();
        }
    };

    private Runnable confirmRunnable = new Runnable() {
        @Override
        public void run() {
            if (actionListener != null) {
                actionListener.onConfirm();
            }
            resetState();
        }
    };

    public TabWidget(Context c) {
        super(c);
        initView(c);
    }

    public TabWidget(Context c, AttributeSet attrs) {
        super(c, attrs);
        TypedArray array = c.obtainStyledAttributes(attrs, AppStyleables.Styleable.ItemWeightWidget);
        // Only this constructor reads the styled attribute, and the value is doubled. The other
        // constructors leave extraSpacing at zero.
        extraSpacing = array.getDimension(1, 0) * 2;
        array.recycle();
        initView(c);
    }

    public TabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TabWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Every instance gets this same id, which replaces any id given in XML.
        setId(R.id.tab_widget);
        drawableBounds = new Rect();
        items = new ArrayList<>();
        setClickable(true);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Appends to the existing items rather than replacing them, measuring each label with the
     * current paint. measured is cleared for the new items, and onTextWidth lets a subclass see
     * each width.
     */
    public void setStringArray(String[] temp) {
        measured = false;
        for (String s : temp) {
            TabItem item = new TabItem();
            item.text = s;
            item.bounds = new RectF();
            item.textWidth = getPaint().measureText(s);
            onTextWidth(item.textWidth);
            items.add(item);
        }
        requestLayout();
        invalidate();
    }

    protected void onTextWidth(float textWidth) {
    }

    /**
     * 设置下标点位置
     *
     * @param selectedIndex  当前被选中的下标
     * @param lastIndex      上一个下标
     * @param indicatorOffset 下标点偏移
     */
    public void setPoint(final int selectedIndex, final int lastIndex, final float indicatorOffset) {
        this.selectedIndex = selectedIndex;
        this.lastIndex = lastIndex;
        this.indicatorOffset = indicatorOffset;
        invalidate();
    }

    /**
     * Sums the widths of items 0 to index - 2. For example, index 3 with widths 100 and 120 gives
     * 220. Index 0 or 1 gives 0, and any failed lookup returns 0 rather than a partial sum.
     */
    public int widthBefore(int index) {
        int ret = 0;
        for (int i = 0; i < index - 1; ++i) {
            try {
                ret += items.get(i).bounds.width();
            } catch (Exception e) {
                return 0;
            }
        }
        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The subclass sets item bounds and offsets first, so the loop below sees current
        // positions.
        updateItems();
        // tempOffset is where the next label starts. position builds up the indicator's x,
        // starting from scrollOffset.
        float tempOffset = scrollOffset;
        int position = (int) scrollOffset;
        int currentIndex = selectedIndex;
        boolean foundIt = false;
        for (int i = 0; i < items.size(); ++i) {
            TabItem tabItem = items.get(i);
            int itemWidth = (int) tabItem.bounds.width();
            // While moving between tabs, the indicator is placed from lastIndex and shifted by
            // that item's offset times indicatorOffset.
            if (lastIndex != selectedIndex) {
                currentIndex = lastIndex;
            }
            if (currentIndex == i) {
                // Widths before the chosen tab are summed, then half its width and the shift are
                // added. For example, scrollOffset 0, widths 100 and 120, tab 1, offset 50 and
                // indicatorOffset 0.4 give 100 + 60 + 20 = 180. Integer casts drop fractions.
                position = (int) (position + itemWidth / 2 + tabItem.offset * indicatorOffset);
                foundIt = true;
            } else if (!foundIt) {
                position += itemWidth;
            }
            if (selectedIndex == i) {
                getPaint().setColor(getTextColors().getColorForState(new int[]{android.R.attr.state_selected}, getTextColors().getDefaultColor()));
            } else {
                getPaint().setColor(getTextColors().getDefaultColor());
            }
            // Each label is centred in its bounds width. The first label starts from scrollOffset
            // and each later one from the previous item's right edge.
            float textX = tempOffset + (tabItem.bounds.width() - tabItem.textWidth) / 2;
            canvas.drawText(tabItem.text, textX, baseline, getPaint());
            tempOffset = tabItem.bounds.right;
        }
        // Index 3 is the bottom compound drawable, which is drawn as the indicator.
        Drawable drawable = getCompoundDrawables()[3];
        if (drawable != null) {
            // Its vertical place is worked out once, on the first draw with a nonzero height, so
            // that it rests on the bottom padding. Later draws only move it sideways.
            if (!boundsInitialized && getHeight() > 0) {
                boundsInitialized = true;
                int top = getHeight() - getPaddingBottom() - drawable.getIntrinsicHeight();
                int left = 0;
                int right = drawable.getIntrinsicWidth() + left;
                int bottom = drawable.getIntrinsicHeight() + top;
                drawableBounds.set(left, top, right, bottom);
            }
            // Centres the drawable on position; for example, 180 with a 20 px wide drawable gives
            // a left edge of 170.
            position = position - drawable.getIntrinsicWidth() / 2;
            drawableBounds.offsetTo(position, drawableBounds.top);
            drawable.setBounds(drawableBounds);
            drawable.draw(canvas);
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the text vertically inside the padding, using a negative ascent. For example,
        // height 100, no padding, ascent -30 and descent 10 give (100 + 20) / 2 = 60.
        baseline = (getHeight() - getPaddingTop() - getPaddingBottom() - (getPaint().ascent() + getPaint().descent())) / 2 + getPaddingTop();
    }

    /**
     * 更新条目，计算偏移位置
     */
    protected abstract void updateItems();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        float x = event.getX();
        float y = event.getY();
        long time = System.currentTimeMillis();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                downTime = time;
                // A down within 200 ms of the first tap cancels the pending select. pressedTab
                // still holds the earlier down's tab here, so this down counts as a second tap
                // only if that tab is the selected one; otherwise all state is cleared.
                if (time - lastTapTime < 200) {
                    removeCallbacks(selectRunnable);
                    if (pressedTab != selectedIndex)
                        resetState();
                    else
                        tapCount++;
                } else if (tapCount != 0) {
                    resetState();
                    return false;
                } else {
                    // On a first tap, the view is pressed and onSelect is scheduled for 200 ms
                    // later.
                    setPressed(true);
                    lastTapTime = time;
                    postDelayed(selectRunnable, 200);
                }
                for (int i = 0; i < items.size(); i++) {
                    RectF bRect = items.get(i).bounds;
                    if (bRect.contains(x, y)) {
                        pressedTab = i;
                        break;
                    }
                }
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                // An up after a reset does nothing more, while an up after a counted second tap
                // runs the confirm at once.
                if (!isPressed()) {
                    resetState();
                } else if (tapCount > 0) {
                    confirmRunnable.run();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving by the touch slop or more on either axis cancels the tap.
                if (isMoved(x, y)) resetState();
                break;
        }
        // Consuming the event keeps the later moves and ups of the gesture coming here.
        return true;
    }

    /**
     * Clears the gesture state and removes both pending runnables, so a cancelled tap never fires.
     */
    private void resetState() {
        pressedTab = -1;
        tapCount = 0;
        lastTapTime = 0;
        setPressed(false);

        removeCallbacks(selectRunnable);
        removeCallbacks(confirmRunnable);
    }

    public void setOnTabWidgetAction(TabWidgetListener listener) {
        this.actionListener = listener;
    }

    public boolean isMoved(float x, float y) {
        return Math.abs(downX - x) >= Math.abs(touchSlop)
                || Math.abs(downY - y) >= Math.abs(touchSlop);
    }

    /**
     * 项目
     */
    protected class TabItem {

        /**
         * 文本
         */
        String text;

        /**
         * 边框
         */
        RectF bounds;

        /**
         * 文本宽度，项目宽度不包含额外的padding
         */
        float textWidth;

        /**
         * 在滑动的时候中间点的偏移位置
         */
        float offset;

    }

    public interface TabWidgetListener {

        void onSelect(int in);

        void onConfirm();
    }
}
