/*
 * Row with a title and up to four option labels, where exactly one option is marked selected. XML
 * attributes supply the title and the label texts, and each label click sets the selection. Every
 * selection change goes through setSelectedPosition, which updates the selected state of all four
 * labels. Selection starts at 0 after construction and is not reported outward; callers read it
 * with getSelectedPosition.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.market.AppStyleables;
import com.yxxinglin.xzid5411.R;

public class FilterView extends LinearLayout implements View.OnClickListener {

    private TextView titleView;
    private TextView item1View;
    private TextView item2View;
    private TextView item3View;
    private TextView item4View;

    private int selectedPosition;

    public FilterView(Context context) {
        super(context);
        initView(null);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filterview, this);
        titleView = (TextView) findViewById(R.id.layout_filterview_title);
        item1View = (TextView) findViewById(R.id.layout_filterview_item_1);
        item2View = (TextView) findViewById(R.id.layout_filterview_item_2);
        item3View = (TextView) findViewById(R.id.layout_filterview_item_3);
        item4View = (TextView) findViewById(R.id.layout_filterview_item_4);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.FilterView);
            // Index 0 is read as the title string and index 1 as the label text array, following
            // the order of the FilterView styleable.
            String title = typedArray.getString(0);
            CharSequence[] attValues = typedArray.getTextArray(1);
            typedArray.recycle();

            // A null text array gives zero labels, and more than four entries are cut to four.
            // Labels beyond the supplied count are left untouched, so their visibility is whatever
            // the layout declares. Example: three entries fill and show items 1 to 3 and leave
            // item 4 as inflated.
            int length = attValues == null ? 0 : Math.min(attValues.length, 4);
            for (int i = 0; i < length; i++) {
                TextView targetView = null;
                if (i == 0) {
                    targetView = item1View;
                } else if (i == 1) {
                    targetView = item2View;
                } else if (i == 2) {
                    targetView = item3View;
                } else if (i == 3) {
                    targetView = item4View;
                }
                targetView.setText(attValues[i]);
                targetView.setVisibility(VISIBLE);
            }

            titleView.setText(title);
        }

        item1View.setOnClickListener(this);
        item2View.setOnClickListener(this);
        item3View.setOnClickListener(this);
        item4View.setOnClickListener(this);

        // The empty listener makes the whole row clickable, so taps on its blank areas are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Runs after the listeners are attached, so the row starts as if the first label had been
        // tapped.
        resetSelection();
    }

    @Override
    public void onClick(View v) {
        // A click from any other view leaves selectedPosition unchanged, and the call below simply
        // re-applies it.
        switch (v.getId()) {
            case R.id.layout_filterview_item_1:
                selectedPosition = 0;
                break;
            case R.id.layout_filterview_item_2:
                selectedPosition = 1;
                break;
            case R.id.layout_filterview_item_3:
                selectedPosition = 2;
                break;
            case R.id.layout_filterview_item_4:
                selectedPosition = 3;
                break;
        }
        setSelectedPosition(selectedPosition);
    }

    private void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Setting the flag on every label, not just the new one, clears the previous mark; any
        // state-list colours or drawables on the labels react to it.
        item1View.setSelected(selectedPosition == 0);
        item2View.setSelected(selectedPosition == 1);
        item3View.setSelected(selectedPosition == 2);
        item4View.setSelected(selectedPosition == 3);
    }

    public void resetSelection() {
        setSelectedPosition(0);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
