/*
 * Title row with a text and an optional trailing image; onFinishInflate finds both among the
 * inflated children. The setters skip silently when a view is missing, except setRightDrawable,
 * which requires the image view.
 */
package com.garnorio.market.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yxxinglin.xzid5411.R;

/**
 * 标题：一行标题
 */
public class ItemTitleLayout extends LinearLayout {

    private TextView titleView;
    private ImageView moreView;

    public ItemTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.layout_item_title);
        moreView = (ImageView) findViewById(R.id.layout_item_more);
    }

    public void setTitle(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setLeftDrawable(int leftDrawableId) {
        if (titleView != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(leftDrawableId, 0, 0, 0);
        }
    }

    public void setColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
        if (moreView != null && moreView.getDrawable() != null) {
            // mutate gives this image its own drawable state, so the tint does not spread to other
            // views sharing the same resource. SRC_ATOP colours the visible pixels and keeps their
            // transparency.
            Drawable drawable = moreView.getDrawable().mutate();
            moreView.setImageDrawable(drawable);
            moreView.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setMoreVisible(boolean visible) {
        if (moreView != null) {
            moreView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * setImageResource(0) also clears the image; unlike the other setters this one has no null
     * check.
     */
    public void setRightDrawable(int resId) {
        //如果resid为0.则隐藏图标
        moreView.setVisibility(resId == 0 ? GONE : VISIBLE);
        moreView.setImageResource(resId);
    }

    public void setOnMoreClickListener(OnClickListener listener) {
        if (moreView != null) {
            moreView.setOnClickListener(listener);
        }
    }
}
