/*
 * Row with two texts built from XML. After inflation it finds a title and a value TextView by id,
 * and its setters write into them, skipping the write when a view is missing. getValueText exposes
 * the value view so callers can style it, and it returns null before binding.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

/**
 * @Description 左右2个文本的选项
 */
public class ItemTwoTextLayout extends LinearLayout {

    public ItemTwoTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView titleView;
    private TextView valueView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation has finished, so binding can't happen in the
        // constructor.
        bindViews(this);
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.layout_two_textview_title);
        valueView = (TextView) view.findViewById(R.id.layout_two_textview_value);
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setValue(CharSequence value) {
        if (valueView != null) {
            valueView.setText(value);
        }
    }

    public TextView getValueText() {
        return valueView;
    }
}
