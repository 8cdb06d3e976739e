package com.garnorio.market.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Banner pager: the pages beside the current one shrink slightly and fade, so the current page
 * appears in front.
 */
public class DepthViewPager extends ViewPager {

    private static final float MIN_SCALE = 0.9f;

    public DepthViewPager(Context context) {
        this(context, null);
    }

    public DepthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float offset = Math.min(1f, Math.abs(position));
                float scale = 1f - (1f - MIN_SCALE) * offset;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f - 0.3f * offset);
            }
        });
    }
}
