package com.garnorio.market.widget.community;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.garnorio.market.widget.RatioRelativeLayout;

/**
 * Picture of a post in a list: its height follows the picture's size (ratio_x : ratio_y), and
 * the picture is dropped when the view leaves the window so recycled rows free their bitmaps.
 */
public class RecyclerImageView extends AppCompatImageView {

    private int ratioX;
    private int ratioY;

    public RecyclerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio_x(int ratioX) {
        this.ratioX = ratioX;
        requestLayout();
    }

    public void setRatio_y(int ratioY) {
        this.ratioY = ratioY;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] specs = RatioRelativeLayout.ratioSpecs(widthMeasureSpec, heightMeasureSpec, ratioX, ratioY);
        super.onMeasure(specs[0], specs[1]);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setImageDrawable(null);
    }
}
