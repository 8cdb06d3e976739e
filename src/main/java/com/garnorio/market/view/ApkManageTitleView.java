/*
 * Title text view that shows the scanning string followed by a cycling run of zero to three dots,
 * refreshed every 400 ms while the view is visible. The same visibility change starts or stops an
 * AnimationDrawable taken from the view's left compound drawable.
 */
package com.garnorio.market.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.garnorio.market.utils.file.ActivityUtils;
import com.yxxinglin.xzid5411.R;

public class ApkManageTitleView extends AppCompatTextView {

    private String scanningText;
    private int dotCount;
    private AnimationDrawable animDrawable;

    public ApkManageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanningText = context.getString(R.string.text_apk_scanning);
        dotCount = 0;
        // Index 0 is the left drawable. setVisibility calls animDrawable without a null check, so
        // the layout must supply an AnimationDrawable there.
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable instanceof AnimationDrawable) {
            animDrawable = (AnimationDrawable) drawable;
        }
    }

    private Runnable dotRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuffer buffer = new StringBuffer(scanningText);
            // The dot count is dotCount % 4, and dotCount then becomes dotCount % 4 + 1. From 0,
            // the texts show 0, 1, 2, 3, 0, 1… dots.
            for (int i = 0; i < dotCount % 4; i++) {
                buffer.append(".");
            }
            setText(buffer);
            dotCount = dotCount % 4 + 1;
            invalidate();
            // The runnable reschedules itself, so only removeCallbacks stops the loop.
            postDelayed(this, 400);
        }
    };

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            animDrawable.start();
            // Removing before posting keeps repeated VISIBLE calls from running two loops at once.
            removeCallbacks(dotRunnable);
            postDelayed(dotRunnable, 400);
        } else {
            animDrawable.stop();
            removeCallbacks(dotRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach, the loop is removed only when the hosting activity is finishing; otherwise
        // stopping it is left to setVisibility.
        if (ActivityUtils.isActivityFinishing(getContext())) {
            removeCallbacks(dotRunnable);
        }
    }
}
