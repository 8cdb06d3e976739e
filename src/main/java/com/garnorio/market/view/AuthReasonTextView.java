/*
 * Text view that paints the approve icon on top of its normal text, at the left padding and
 * vertically centred within one line height.
 */
package com.garnorio.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.yxxinglin.xzid5411.R;

public class AuthReasonTextView extends AppCompatTextView {

    private Drawable approveIcon;

    public AuthReasonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.approveIcon = getResources().getDrawable(R.drawable.lion_icon_approve);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (approveIcon != null) {
            int lineHeight = getLineHeight();
            int height = approveIcon.getIntrinsicHeight();
            // Example: line height 48 and icon height 36 give an offset of 6 below the top
            // padding; an icon taller than the line gives a negative offset.
            int topMarginBottom = (lineHeight - height) / 2;

            int intrinsicWidth = approveIcon.getIntrinsicWidth();
            int intrinsicHeight = approveIcon.getIntrinsicHeight();
            int left = getPaddingLeft();
            int top = topMarginBottom + getPaddingTop();
            int right = left + intrinsicWidth;
            int bottom = top + intrinsicHeight;
            approveIcon.setBounds(left, top, right, bottom);
            // Drawn after super.onDraw, so the icon covers whatever text sits under it; this code
            // does not move the text.
            approveIcon.draw(canvas);
        }
    }
}
