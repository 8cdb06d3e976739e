/*
 * Header of the cleanup list that switches between two looks. The red scanning style shows large
 * size text with its unit, a progress line and a tip. The green done style shows small size text
 * with a done icon above it and a recommendation line. onFinishInflate binds the views, applies
 * the current style and sets the default suggestion tip, and the setters rely on that having run.
 * setDoneMode is the only way to change the style, and nothing here switches it back.
 */
package com.garnorio.market.widget.clear;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

public class UserClearListHeader extends LinearLayout {

    private TextView sizeView;

    private TextView progressView;

    private TextView recommendView;

    private TextView sizeUnitView;

    private TextView tipView;

    /**
     * False until setDoneMode is called; refreshStyle reads it.
     */
    private boolean doneMode;

    public UserClearListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        sizeView = (TextView) findViewById(R.id.layout_user_clear_list_header_size);
        progressView = (TextView) findViewById(R.id.layout_user_clear_list_header_progress);
        recommendView = (TextView) findViewById(R.id.layout_user_clear_list_recommend);
        sizeUnitView = (TextView) findViewById(R.id.layout_user_clear_list_header_size_unit);
        tipView = (TextView) findViewById(R.id.layout_user_clear_list_header_tip);
        refreshStyle();
        setSuggestTip();
    }

    private void refreshStyle() {
        // Returns without changing anything when any of the five views is missing from the
        // inflated layout.
        if (progressView == null || recommendView == null
                || tipView == null || sizeUnitView == null || sizeView == null) {
            return;
        }
        if (doneMode) {
            // 清理成功模式
            progressView.setVisibility(GONE);
            tipView.setVisibility(GONE);
            sizeUnitView.setVisibility(GONE);
            recommendView.setVisibility(VISIBLE);
            // The done icon is set as the top compound drawable, so it sits above the size text,
            // and the text shrinks from 60sp to 14sp.
            sizeView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.lion_icon_user_clear_done, 0, 0);
            sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setBackgroundColor(Color.parseColor("#16a75a"));
        } else {
            // 恢复默认清理模式
            progressView.setVisibility(VISIBLE);
            tipView.setVisibility(VISIBLE);
            sizeUnitView.setVisibility(VISIBLE);
            recommendView.setVisibility(GONE);
            // Clears any compound drawable, so the default style never shows the done icon.
            sizeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
            setBackgroundColor(Color.parseColor("#D64749"));
        }
    }

    public void setDoneMode() {
        doneMode = true;
        refreshStyle();
    }

    public void setProgress(String progress) {
        // Depends on onFinishInflate having bound the views; before that, progressView is null.
        progressView.setText(progress);
    }

    public void setSize(String size) {
        sizeView.setText(size);
    }

    /**
     * This form also sets the unit view that sits beside the size in the default style.
     */
    public void setSize(String size, String unit) {
        sizeView.setText(size);
        sizeUnitView.setText(unit);
    }

    public void setProgressCenter() {
        progressView.setGravity(Gravity.CENTER);
    }

    public void setSuggestTip() {
        tipView.setText("建议清理");
    }

    public void setChoiceTip() {
        tipView.setText("已选择清理");
    }
}
