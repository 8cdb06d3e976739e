/*
 * Rating bar that draws its own stars from two drawables instead of the platform progress
 * drawable. Whole stars use selectStar and the rest use normalStar. The fractional part is drawn
 * as a selectStar clipped to the filled width on top of the normal star. When intervene is set,
 * any touch that leaves the rating at 1 or below forces it to 1.
 */
package com.garnorio.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

import com.yxxinglin.xzid5411.R;

public class CustomRatingBar extends RatingBar {

    protected Drawable normalStar;
    protected Drawable selectStar;
    protected boolean intervene;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.normalStar = getResources().getDrawable(R.drawable.lion_icon_game_stars_gary);
        this.selectStar = getResources().getDrawable(R.drawable.lion_icon_game_stars_red);
    }

    public void setIntervene(boolean intervene) {
        this.intervene = intervene;
    }

    public void setNormalStar(Drawable normalStar) {
        this.normalStar = normalStar;
    }

    public void setSelectStar(Drawable selectStar) {
        this.selectStar = selectStar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        //星星的总高度
        int imageHeight = getHeight();
        //星星的宽度
        int imageWidth = (getWidth() - getPaddingLeft() * (getNumStars() - 1)) / getNumStars();
        //画完成的星星
        int currentContent = (int) getRating();
        //当前绘制到的左边坐标
        int currentLeft = 0;
        // paddingLeft is used as the gap between stars, and the first star starts at x 0. Example:
        // width 200, paddingLeft 10 and 5 stars give stars 32 px wide at x 0, 42, 84, 126 and 168.
        for (int i = 0; i < currentContent; i++) {
            int currentRight = (currentLeft + imageWidth);
            selectStar.setBounds(currentLeft, 0, currentRight, imageHeight);
            selectStar.draw(canvas);
            // The next star starts one gap after this star's right edge.
            currentLeft = getPaddingLeft() + currentRight;
        }
        //画未完成的星星
        for (int i = currentContent; i < getNumStars(); i++) {
            int currentRight = currentLeft + imageWidth;
            normalStar.setBounds(currentLeft, 0, currentRight, imageHeight);
            normalStar.draw(canvas);
            currentLeft = getPaddingLeft() + currentRight;
        }
        canvas.restore();
        //画部分完成的星星
        int width = (int) ((getRating() - currentContent) * imageWidth);
        // The fractional width is truncated to int. Example: rating 3.5 with 32 px stars gives 16,
        // so the clip covers 126 to 142 and only the left half of a red star is drawn over the
        // grey one.
        if (width > 0) {
            canvas.save();
            int left = currentContent * imageWidth + currentContent * getPaddingLeft();
            int right = width + left;
            canvas.clipRect(left, 0, right, imageHeight);
            selectStar.setBounds(left, 0, left + imageWidth, imageHeight);
            selectStar.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        //干预逻辑，没有0星
        if (intervene && getRating() <= 1f) {
            // super has already updated the rating from the touch, so a drag to 0 or to exactly 1
            // ends at 1.
            setRating(1f);
        }
        return result;
    }

}
