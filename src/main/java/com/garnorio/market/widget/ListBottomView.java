/*
 * Bottom-of-list label that wraps a text view from its inflated children and exposes setters for
 * its colour, size, padding and layout params. The text view is found in onFinishInflate, so every
 * setter needs the view inflated with R.id.layout_bottom_view present. This class handles no
 * clicks and no visibility changes.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

/**
 * 标题：列表底部控件
 * <p>
 * 功能：向列表的底部添加显示的内容，
 * 设置的布局文件时的文本是默认的布局效果
 */
public class ListBottomView extends FrameLayout {

    // 文本显示的组件
    private TextView bottomTextView;

    public ListBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bottomTextView = (TextView) findViewById(R.id.layout_bottom_view);
    }

    @Override
    public boolean isClickable() {
        // Reports the inner text view's clickable flag, and returns false before inflation or when
        // that child is absent.
        return bottomTextView != null && bottomTextView.isClickable();
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(int color) {
        bottomTextView.setTextColor(color);
    }

    /**
     * 设置文本大小
     */
    public void setTextSize(int textSize) {
        bottomTextView.setTextSize(textSize);
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        bottomTextView.setPadding(left, top, right, bottom);
    }

    public void setTextLayoutParams(ViewGroup.LayoutParams params) {
        bottomTextView.setLayoutParams(params);
    }
}
