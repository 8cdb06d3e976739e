/*
 * Footer for lists that wraps one text view taken from its inflated children and reports taps on
 * it to a single OnFooterClickListener. Every show or hide call funnels into
 * setVisibleWithTextClickable, which updates text, clickability and visibility together. The text
 * view exists only once onFinishInflate finds R.id.layout_footerview. Without it the visibility
 * methods do nothing, while the style setters need it to be present.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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
public class FooterView extends FrameLayout {

    // 文本显示的组件
    private TextView footerTextView;

    // 条目事件回调
    private OnFooterClickListener footerClickListener;

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        footerTextView = (TextView) findViewById(R.id.layout_footerview);
        if (footerTextView != null) {
            footerTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerClickListener != null) {
                        footerClickListener.onFooterClick();
                    }
                }
            });
            // setOnClickListener turns clickability on, so it is switched back off here; taps are
            // ignored until setVisibleWithTextClickable is called with clickable set to true.
            footerTextView.setClickable(false);
        }
    }

    /**
     * 设置外部列表条目事件回调
     *
     * @param onFooterClickListener 回调
     */
    public void setFooterViewAction(OnFooterClickListener onFooterClickListener) {
        this.footerClickListener = onFooterClickListener;
    }

    /**
     * 设置是否显示底部文本
     */
    public void setVisible(boolean visible) {
        // Passes empty text, which keeps the current text, and through setVisibleWithText it
        // always resets clickability to false.
        setVisibleWithText(visible, "");
    }

    /**
     * 设置是否显示底部文本,并且重新显示为指定的文本
     *
     * @param visible 是否显示底部文本
     * @param newText 要显示的文本
     */
    public void setVisibleWithText(boolean visible, String newText) {
        setVisibleWithTextClickable(visible, newText, false);
    }

    @Override
    public boolean isClickable() {
        // Reports the inner text view's clickability rather than this frame's, and returns false
        // before inflation.
        return footerTextView != null && footerTextView.isClickable();
    }

    public void setVisibleWithTextClickable(boolean visible, String newText, boolean clickable) {
        if (footerTextView != null) {
            // Null or empty newText keeps the existing text instead of blanking it.
            if (!TextUtils.isEmpty(newText)) {
                footerTextView.setText(newText);
            }
            footerTextView.setClickable(clickable);
            // The hidden state uses GONE, so the footer gives up its space in the list.
            footerTextView.setVisibility((visible) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 底部布局是否显示
     */
    public boolean isVisible() {
        return footerTextView != null && footerTextView.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置文本颜色
     */
    public void setTextColor(int color){
        // Unlike the visibility methods this has no null check, so the footer text view must
        // exist.
        footerTextView.setTextColor(color);
    }

    /**
     * 设置文本大小
     */
    public void setTextSize(int textSize){
        footerTextView.setTextSize(textSize);
    }

    public void setTextPadding(int left, int top, int right, int bottom){
        footerTextView.setPadding(left,top,right,bottom);
    }

    public void setTextLayoutParams(ViewGroup.LayoutParams params){
        footerTextView.setLayoutParams(params);
    }


    public interface OnFooterClickListener {
        void onFooterClick();
    }
}
