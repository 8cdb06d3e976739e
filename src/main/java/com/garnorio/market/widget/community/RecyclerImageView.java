package com.garnorio.market.widget.community;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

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
        if (ratioX > 0 && ratioY > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) ((long) width * ratioY / ratioX), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setImageDrawable(null);
    }
}
