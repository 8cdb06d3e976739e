package com.garnorio.market.widget.game.new_;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garnorio.common.DensityUtils;

/**
 * Strip of game icons under the new-games pager: one item per game (views from the adapter),
 * the current game's icon raised and centred. Tapping an icon reports onItemSelected; when the
 * strip has moved to a position (after the start delay) it reports onRhythmEnd.
 */
public class GameNewAppLayout extends HorizontalScrollView {

    private static final int VISIBLE_ITEMS = 7;

    private final LinearLayout container;
    private GameNewAppAdapter adapter;
    private GameNewRhythmListener rhythmListener;
    private int startDelay;
    private int current = -1;

    public GameNewAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Width of one icon item: a seventh of the screen.
     */
    public int getRhythmItemWidth() {
        return DensityUtils.getScreenWidth(getContext()) / VISIBLE_ITEMS;
    }

    public void setScrollRhythmStartDelayTime(int startDelay) {
        this.startDelay = startDelay;
    }

    public void setRhythmListener(GameNewRhythmListener rhythmListener) {
        this.rhythmListener = rhythmListener;
    }

    public void setAdapter(GameNewAppAdapter adapter) {
        this.adapter = adapter;
        adapter.setItemWidth(getRhythmItemWidth());
        adapter.setItemHeight(getRhythmItemWidth());
        onAdapterDataChanged();
    }

    /**
     * The adapter's list changed: the items are built again.
     */
    public void onAdapterDataChanged() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        int side = (DensityUtils.getScreenWidth(getContext()) - getRhythmItemWidth()) / 2;
        container.setPadding(side, 0, side, 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, container);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rhythmListener != null) {
                        rhythmListener.onItemSelected(position);
                    }
                }
            });
            container.addView(item);
        }
        if (current >= 0) {
            raise(current, true);
        }
    }

    /**
     * Moves the strip so the item at position is centred and raised.
     */
    public void scrollToPosition(final int position) {
        if (position == current) {
            return;
        }
        if (current >= 0) {
            raise(current, false);
        }
        current = position;
        raise(position, true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(position * getRhythmItemWidth(), 0);
                if (rhythmListener != null) {
                    rhythmListener.onRhythmEnd();
                }
            }
        }, startDelay);
    }

    private void raise(int position, boolean up) {
        if (position >= 0 && position < container.getChildCount()) {
            container.getChildAt(position).animate().translationY(up ? -getRhythmItemWidth() / 5f : 0).setDuration(200).start();
        }
    }
}
