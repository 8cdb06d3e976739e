/*
 * An app bar for the home ranking screen that reports fragment_home_ranking_header_content as its
 * header. From KitKat on, it also adds the status bar height to its top padding once, after
 * inflation.
 */
package com.garnorio.market.widget.scroll;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.garnorio.core.utils.StatusBarUtils;
import com.yxxinglin.xzid5411.R;

public class HomeRankingHeaderLayout extends AppBarLayout {
    public HomeRankingHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int pt = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pt = StatusBarUtils.getStatusBarHeight(getContext());
        }
        // The offset is added on top of the existing top padding in onFinishInflate, which runs
        // once per inflation, so it is not applied again on each measure.
        setPadding(getPaddingLeft(), getPaddingTop() + pt, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.id.fragment_home_ranking_header_content;
    }
}
