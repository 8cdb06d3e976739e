package com.garnorio.market.widget.community;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.garnorio.market.widget.RatioRelativeLayout;

/**
 * Picture of a post in a list: its height follows the picture's size (ratio_x : ratio_y). The
 * picture is put aside when the view leaves the window and shown again when it comes back (a row
 * kept in the list's cache is not bound again), unless a new picture was set meanwhile.
 */
public class RecyclerImageView extends AppCompatImageView {

    private int ratioX;
    private int ratioY;
    private Drawable detachedDrawable;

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
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getDrawable() == null) {
            setImageDrawable(detachedDrawable);
        }
        detachedDrawable = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachedDrawable = getDrawable();
        setImageDrawable(null);
    }
}
