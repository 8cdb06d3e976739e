/*
 * Fades a toolbar-like background and a set of bound views as content scrolls. onScrolled and
 * onScrolledWithText add each scroll delta to one shared distance clamped at zero. They map it to
 * alpha as distance / limit, capped at 1. The background gets that alpha, and views bound through
 * bindFadeViews get it either directly or inverted, depending on fadeIn. Views are held weakly,
 * and ones that have been collected are skipped.
 */
package com.garnorio.market.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 管理透明度的帮助类
 */
public class ScrollAlphaHelper {

    /**
     * 根据滚动距离而改变透明度的view,在bindFadeViews中设置
     */
    private ArrayList<WeakReference<View>> fadeViews;

    /**
     * 白色(不含透明度)
     */
    protected int backgroundColor;

    /**
     * 红色(不含透明度)
     */
    protected int accentColor;

    /**
     * 滚动距离
     */
    protected float scrollDistance;

    /**
     * 透明度渐变方向
     * true:  alpha
     * false: 1-alpha
     */
    private boolean fadeIn;

    /**
     * 在bindTrackedViews中添加的view
     */
    private ArrayList<WeakReference<View>> trackedViews;

    /**
     * touchslop
     */
    protected int touchSlop;

    /**
     * 在bindTrackedViews中设置的开关
     */
    private boolean enabled;

    public ScrollAlphaHelper(Context context) {
        // Masking with 0xFFFFFF keeps only the RGB bytes, so both colours are stored with zero
        // alpha.
        this.accentColor = (context.getResources()
                .getColor(R.color.common_basic_red) & 0xFFFFFF);
        this.backgroundColor = (context.getResources()
                .getColor(R.color.common_white) & 0xFFFFFF);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.fadeViews = new ArrayList<WeakReference<View>>();
        this.trackedViews = new ArrayList<WeakReference<View>>();
    }

    public void makeBackgroundTransparent(View view) {
        // The drawable is mutated first so that changing its alpha does not also change other
        // views that share the same drawable state.
        view.setBackgroundDrawable(view.getBackground().mutate());
        view.getBackground().setAlpha(0);
    }

    public void makeBackgroundOpaque(View view) {
        view.getBackground().setAlpha(255);
    }

    /**
     * 设置跟踪的视图
     *
     * @param enable 开关
     */
    public void bindTrackedViews(boolean enable, View... views) {
        this.enabled = enable;
        this.enabled = this.enabled;
        for (View v : views) {
            trackedViews.add(new WeakReference<>(v));
        }
    }

    /**
     * 初始化views
     *
     * @param fadeIn true  :  alpha
     *               false : 1-alpha
     */
    public void bindFadeViews(boolean fadeIn, View... views) {
        this.fadeIn = fadeIn;
        // The views start in the state matching zero scroll: hidden when fading in, fully shown
        // when fading out.
        float initAlpha = this.fadeIn ? 0.0f : 1.0f;

        for (View v : views) {
            v.setAlpha(initAlpha);
            fadeViews.add(new WeakReference<>(v));
        }
    }

    /**
     * The background must already have a drawable. Example: with limit 300 and deltas summing to
     * 150, alpha is 0.5 and the background gets 127. A limit of 0 gives full opacity once the
     * distance is positive.
     */
    public void onScrolled(View background, int limit, int dy) {
        this.scrollDistance = this.scrollDistance + (float) dy;
        // Clamping at zero keeps overscroll or upward deltas from pushing the distance negative,
        // which would give a negative alpha.
        this.scrollDistance = Math.max(this.scrollDistance, 0f);
        float alpha = Math.min(this.scrollDistance / limit, 1.0f);

        background.getBackground().setAlpha((int) (alpha * 255));

        if (!this.fadeIn) {
            alpha = 1.0f - alpha;
        }

        for (WeakReference<View> v : fadeViews) {
            View value = v.get();
            if (value != null) {
                value.setAlpha(alpha);
            }
        }
    }

    /**
     * 滚动时更新背景透明度，完全不透明时显示textView
     */
    public void onScrolledWithText(View background, TextView textView, int limit, int dy) {
        this.scrollDistance = this.scrollDistance + (float) dy;
        this.scrollDistance = Math.max(this.scrollDistance, 0f);
        float alpha = Math.min(this.scrollDistance / limit, 1.0f);
        int alphaInt = (int) (alpha * 255);

        background.getBackground().setAlpha(alphaInt);
        // 显示
        if (alphaInt == 255) {
            textView.setVisibility(View.VISIBLE);
        } else {
            // 隐藏
            textView.setVisibility(View.GONE);
        }

        if (!this.fadeIn) {
            alpha = 1.0f - alpha;
        }

        for (WeakReference<View> v : fadeViews) {
            View value = v.get();
            if (value != null) {
                value.setAlpha(alpha);
            }
        }
    }


}
