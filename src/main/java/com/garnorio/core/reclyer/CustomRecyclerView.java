package com.garnorio.core.reclyer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garnorio.core.reclyer.header.FooterLayout;
import com.garnorio.core.reclyer.header.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views (the adapter is wrapped; each header/footer row is a
 * HeaderLayout/FooterLayout holding the view) and a divider between rows: a horizontal drawable of
 * dividerHeight under each content row and, in a grid, a vertical one of dividerWidth between
 * columns (a null drawable leaves a gap only). Optional lines above the first and under the last
 * content row, and left/right padding of the horizontal divider.
 */
public class CustomRecyclerView extends RecyclerView {

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    private Adapter innerAdapter;
    private WrapAdapter wrapAdapter;

    private Drawable horizontalDrawable;
    private Drawable verticalDrawable;
    private int dividerHeight;
    private int dividerWidth;
    private int paddingLeft;
    private int paddingRight;
    private boolean hasTopLine;
    private boolean hasBottomLine;
    private boolean swipeEnabled = true;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addItemDecoration(new DividerDecoration());
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Told that the row at position (header rows counted) was removed: the dividers are laid out
     * again, since the rows around it changed neighbours.
     */
    public void onItemRemoved(int position) {
        invalidateItemDecorations();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.setObserving(false);
        }
        innerAdapter = adapter;
        // Without an adapter the list still shows its header and footer views.
        wrapAdapter = new WrapAdapter(adapter == null ? new EmptyAdapter() : adapter);
        super.setAdapter(wrapAdapter);
    }

    /**
     * The adapter given to setAdapter (not the header/footer wrapper).
     */
    public Adapter getInnerAdapter() {
        return innerAdapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (wrapAdapter != null && !wrapAdapter.registered) {
            wrapAdapter.setObserving(true);
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wrapAdapter != null) {
            wrapAdapter.setObserving(false);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter != null && !wrapAdapter.isContent(position)) {
                        return grid.getSpanCount();
                    }
                    return lookup.getSpanSize(position - headerViews.size());
                }
            });
        }
    }

    /**
     * 分割线高度（dp）
     */
    public void setDividerHeight(float dp) {
        setDividerHeightPx(dp2px(dp));
    }

    public void setDividerHeightPx(int px) {
        dividerHeight = px;
        invalidateItemDecorations();
    }

    /**
     * 网格列之间的间隔（dp）
     */
    public void setDividerWidth(float dp) {
        setDividerWidthPx(dp2px(dp));
    }

    public void setDividerWidthPx(int px) {
        dividerWidth = px;
        invalidateItemDecorations();
    }

    public void setHorizontalDrawable(Drawable drawable) {
        horizontalDrawable = drawable;
        invalidate();
    }

    public void setVerticalDrawable(Drawable drawable) {
        verticalDrawable = drawable;
        invalidate();
    }

    public void setHorizontalPadding(int left, int right) {
        paddingLeft = left;
        paddingRight = right;
        invalidate();
    }

    public void setHasTopLine(boolean hasTopLine) {
        this.hasTopLine = hasTopLine;
        invalidateItemDecorations();
    }

    public void setHasBottomLine(boolean hasBottomLine) {
        this.hasBottomLine = hasBottomLine;
        invalidateItemDecorations();
    }

    /**
     * Removes the built-in divider (a custom ItemDecoration draws instead).
     */
    public void clearDivider() {
        dividerHeight = 0;
        dividerWidth = 0;
        horizontalDrawable = null;
        verticalDrawable = null;
        invalidateItemDecorations();
    }

    /**
     * 是否允许横向滑动手势传给列表外（例如滑动关闭页面）
     */
    public void setSetSwipeEnable(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        if (!swipeEnabled && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static final int TYPE_HEADER = -10000;
    private static final int TYPE_FOOTER = -20000;

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;
        private final AdapterDataObserver observer;
        private boolean registered;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            setHasStableIds(false);
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };
            setObserving(true);
        }

        void setObserving(boolean observe) {
            if (observe == registered) {
                return;
            }
            if (observe) {
                inner.registerAdapterDataObserver(observer);
            } else {
                inner.unregisterAdapterDataObserver(observer);
            }
            registered = observe;
        }

        boolean isContent(int position) {
            int index = position - headerViews.size();
            return index >= 0 && index < inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerViews.size();
            if (position < headers) {
                return TYPE_HEADER - position;
            }
            int index = position - headers;
            if (index < inner.getItemCount()) {
                return inner.getItemViewType(index);
            }
            return TYPE_FOOTER - (index - inner.getItemCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
                return new FixedHolder(wrap(new HeaderLayout(parent.getContext()), headerViews.get(TYPE_HEADER - viewType)));
            }
            if (viewType <= TYPE_FOOTER) {
                return new FixedHolder(wrap(new FooterLayout(parent.getContext()), footerViews.get(TYPE_FOOTER - viewType)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private FrameLayout wrap(FrameLayout container, View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            container.addView(view);
            return container;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isContent(position)) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                inner.onViewRecycled(holder);
            }
        }
    }

    /**
     * The rows of a list made only of header and footer views: none.
     */
    private static class EmptyAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            throw new IllegalStateException("no rows");
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Draws the dividers between content rows (never after a header or before a footer).
     */
    private class DividerDecoration extends ItemDecoration {

        private boolean isContentView(View view, RecyclerView parent) {
            int position = parent.getChildAdapterPosition(view);
            return position != NO_POSITION && (wrapAdapter == null || wrapAdapter.isContent(position));
        }

        private int contentIndex(View view, RecyclerView parent) {
            return parent.getChildAdapterPosition(view) - headerViews.size();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (!isContentView(view, parent)) {
                return;
            }
            int index = contentIndex(view, parent);
            int count = innerAdapter == null ? 0 : innerAdapter.getItemCount();
            LayoutManager layout = getLayoutManager();
            if (layout instanceof GridLayoutManager) {
                int spans = ((GridLayoutManager) layout).getSpanCount();
                int column = index % spans;
                outRect.left = column * dividerWidth / spans;
                outRect.right = dividerWidth - (column + 1) * dividerWidth / spans;
                if (index >= spans) {
                    outRect.top = dividerHeight;
                }
                return;
            }
            if (layout instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layout).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // A horizontal row: dividerWidth between the items.
                if (index < count - 1) {
                    outRect.right = dividerWidth;
                }
                return;
            }
            if (index == 0 && hasTopLine) {
                outRect.top = dividerHeight;
            }
            if (index < count - 1 || hasBottomLine) {
                outRect.bottom = dividerHeight;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            if (dividerHeight <= 0 && dividerWidth <= 0) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!isContentView(child, parent)) {
                    continue;
                }
                Rect offsets = new Rect();
                getItemOffsets(offsets, child, parent, state);
                int left = child.getLeft() + paddingLeft;
                int right = child.getRight() - paddingRight;
                if (horizontalDrawable != null) {
                    if (offsets.top > 0) {
                        horizontalDrawable.setBounds(left, child.getTop() - offsets.top, right, child.getTop());
                        horizontalDrawable.draw(c);
                    }
                    if (offsets.bottom > 0) {
                        horizontalDrawable.setBounds(left, child.getBottom(), right, child.getBottom() + offsets.bottom);
                        horizontalDrawable.draw(c);
                    }
                }
                if (verticalDrawable != null && offsets.right > 0) {
                    verticalDrawable.setBounds(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom());
                    verticalDrawable.draw(c);
                }
                if (verticalDrawable != null && offsets.left > 0) {
                    verticalDrawable.setBounds(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom());
                    verticalDrawable.draw(c);
                }
            }
        }
    }
}
