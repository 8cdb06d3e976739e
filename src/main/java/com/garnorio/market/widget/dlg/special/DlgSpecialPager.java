/*
 * A pager whose height is always derived from its own measured width in the ratio 700:881,
 * whatever height the parent offers.
 */
package com.garnorio.market.widget.dlg.special;

import android.content.Context;
import android.util.AttributeSet;

import com.garnorio.market.widget.custom.CustomViewPager;
import com.yxxinglin.xzid5411.R;

public class DlgSpecialPager extends CustomViewPager {
    public DlgSpecialPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setId(R.id.layout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, width 881 px gives 700, and width 1080 gives 1080*700/881 = 858 after
        // integer division.
        setMeasuredDimension(getMeasuredWidth(), MeasureSpec.makeMeasureSpec(getMeasuredWidth() * 700 / 881, MeasureSpec.EXACTLY));
    }
}
