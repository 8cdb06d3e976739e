/*
 * On KITKAT and later, makes room for the status bar by adding its height to the top padding once
 * after inflation, and to any exact height the view is measured with.
 */
package com.garnorio.market.widget.actionbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garnorio.core.utils.StatusBarUtils;
import com.yxxinglin.xzid5411.R;

public class ActionbarTitleLayout extends LinearLayout {

    public ActionbarTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.common_basic_red);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 计算出状态栏高度
            int statusHeight = StatusBarUtils.getStatusBarHeight(getContext());
            setPadding(getPaddingLeft(), statusHeight + getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (MeasureSpec.EXACTLY == heightSpecMode) {
            int heightSpeSize = MeasureSpec.getSize(heightMeasureSpec);
            // 更新高度值
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusHeight = StatusBarUtils.getStatusBarHeight(getContext());
                // With an exact height of 144 px and a 72 px status bar, the view is measured at
                // 216 px, so the area below the added padding keeps its 144 px.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpeSize + statusHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPadding() {
    }
}
