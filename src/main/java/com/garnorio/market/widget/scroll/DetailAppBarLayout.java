/*
 * An app bar for detail screens that can shorten its collapse distance and shows a shade view once
 * it is fully collapsed. The constructor reads the adjust flag from styled attributes. onMeasure
 * subtracts the status bar height (from KitKat on) and the title item height from the inherited
 * scrollRange after the base measure. onOffsetChanged compares each offset with that shortened
 * range, so the shade only reacts after setShaderView has been called.
 */
package com.garnorio.market.widget.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.core.utils.StatusBarUtils;
import com.garnorio.market.AppStyleables;
import com.garnorio.video.VideoPlayerManager;
import com.yxxinglin.xzid5411.R;

public class DetailAppBarLayout extends AppBarLayout {

    private boolean adjustForStatusBar;
    private View shaderView;

    public DetailAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.DetailAppBarLayout);
        // Index 0 is the first attribute of the DetailAppBarLayout styleable; when it is absent,
        // the adjustment defaults to on.
        adjustForStatusBar = a.getBoolean(0, true);
        a.recycle();
    }

    @Override
    protected int getHeaderLayoutId() {
        // The header is always the first child; with no children, getChildAt returns null and
        // getId throws.
        return getChildAt(0).getId();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (adjustForStatusBar) {
            int pt = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                pt = StatusBarUtils.getStatusBarHeight(getContext());
            }
            // Example: a scrollRange of 600 px, a 72 px status bar and a 144 px title item leave
            // 384 px of collapse distance.
            scrollRange = scrollRange - pt - getResources().getDimensionPixelOffset(R.dimen.layout_title_item_height);
        }
    }

    @Override
    public int getScrollHeight() {
        return super.getScrollHeight();
    }

    public void setShaderView(View shaderView) {
        this.shaderView = shaderView;
        // The shade starts hidden and only becomes opaque when onOffsetChanged reports full
        // collapse.
        this.shaderView.setAlpha(0f);
    }

    @Override
    public void onOffsetChanged(int offset) {
        super.onOffsetChanged(offset);
        if (shaderView != null) {
            // The test is exact equality, so the shade turns opaque and video playback pauses only
            // at full collapse; any other offset hides the shade again.
            if (offset == scrollRange) {
                shaderView.setAlpha(1f);
                VideoPlayerManager.getInstance().pause();
            } else {
                shaderView.setAlpha(0f);
            }
        }
    }
}
