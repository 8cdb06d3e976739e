package com.garnorio.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose height follows its width by ratio_x : ratio_y (e.g. 1080 : 540 gives a
 * view half as high as wide).
 */
public class RatioRelativeLayout extends RelativeLayout {

    private int ratioX;
    private int ratioY;

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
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
        int[] specs = ratioSpecs(widthMeasureSpec, heightMeasureSpec, ratioX, ratioY);
        super.onMeasure(specs[0], specs[1]);
    }

    /** Measure specs {width, height}: with a ratio and a known width, the height follows the width. */
    public static int[] ratioSpecs(int widthMeasureSpec, int heightMeasureSpec, int ratioX, int ratioY) {
        if (ratioX > 0 && ratioY > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((long) width * ratioY / ratioX), MeasureSpec.EXACTLY);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        return new int[] {widthMeasureSpec, heightMeasureSpec};
    }
}
