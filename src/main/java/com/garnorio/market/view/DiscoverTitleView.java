/*
 * Compound header that inflates its layout into itself and shows a title and a second text set
 * together through setContent.
 */
package com.garnorio.market.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

public class DiscoverTitleView extends LinearLayout {

    private TextView titleView;
    private TextView moveView;

    public DiscoverTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this LinearLayout, so both ids must exist in it or the text
        // views stay null and setContent fails.
        LayoutInflater.from(context).inflate(R.layout.layout_discover_item_title, this);
        titleView = (TextView) findViewById(R.id.layout_discover_item_title);
        moveView = (TextView) findViewById(R.id.layout_discover_item_move);

    }

    public void setContent(String title,String move){
        titleView.setText(title);
        moveView.setText(move);

    }
}
