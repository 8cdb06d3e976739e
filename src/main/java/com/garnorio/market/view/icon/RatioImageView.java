package com.garnorio.market.view.icon;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image view whose height follows its width by a set ratio (width : height). Without a ratio it
 * measures like a plain ImageView.
 */
public class RatioImageView extends AppCompatImageView {

    private float ratioWidth;
    private float ratioHeight;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, int ratioWidth, int ratioHeight) {
        super(context);
        setRatio(ratioWidth, ratioHeight);
    }

    /**
     * E.g. setRatio(16, 9) makes a 320px wide view 180px high.
     */
    public void setRatio(float ratioWidth, float ratioHeight) {
        if (this.ratioWidth != ratioWidth || this.ratioHeight != ratioHeight) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth > 0 && ratioHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // A fixed height (e.g. a match_parent row of images) sets the width instead.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (height * ratioWidth / ratioHeight), MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        } else if (ratioWidth > 0 && ratioHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * ratioHeight / ratioWidth);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
