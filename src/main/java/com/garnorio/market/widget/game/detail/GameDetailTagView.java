/*
 * A text view drawn as a coloured rounded bar holding a row of overlapping flag images behind its
 * text. onMeasure forces the height to 26.7dp and widens the bar until the flags, each placed 2/3
 * of a flag width past the last, cover the text width; the flag count never shrinks. setIndex
 * picks one of eight colours by index modulo 8, and while the view is pressed the touch handling
 * drops the colour's alpha to half.
 */
package com.garnorio.market.widget.game.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 游戏详情 content
 * 标签展示View
 */
public class GameDetailTagView extends TextView {

    private RectF bounds = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final static int[] TAG_COLORS = new int[]{
            0xFFFF8C7D,
            0xFFFCBE53,
            0xFF8CB3FB,
            0xFFF87BF7,
            0xFF26D3BD,
            0xFFB8DB74,
            0xFF74DB83,
            0xFFF68CB1};

    private int index;
    private Drawable flagDrawable;
    private int flagCount = 4;

    public GameDetailTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = DensityUtils.dip2px(getContext(), 70);
        bounds.bottom = DensityUtils.dip2px(getContext(), 26.7f);
        flagDrawable = getResources().getDrawable(R.drawable.lion_game_detail_tag_flag);
        int width = flagDrawable.getIntrinsicWidth();
        // The starting width fits three flag widths plus padding, replacing the 70dp set just
        // above.
        bounds.right = getPaddingLeft() + getPaddingRight() + width * 3;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        paint.reset();
        // Masking with 0x80FFFFFF keeps the RGB and sets alpha to 0x80 while pressed; index 10
        // picks colour 10 % 8 = 2.
        paint.setColor(TAG_COLORS[index % TAG_COLORS.length] & (isPressed() ? 0x80FFFFFF : 0xFFFFFFFF));
        canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, paint);
        int left = getPaddingLeft();
        int top = (getHeight() - flagDrawable.getIntrinsicHeight()) / 2;
        int bottom = top + flagDrawable.getIntrinsicHeight();
        for (int i = 0; i < flagCount; i++) {
            int right = left + flagDrawable.getIntrinsicWidth();
            flagDrawable.setBounds(left, top, right, bottom);
            flagDrawable.draw(canvas);
            // Each next flag starts 2/3 of a width further on, so neighbours overlap by a third.
            left = right - flagDrawable.getIntrinsicWidth() / 3;
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureHeight = MeasureSpec.makeMeasureSpec((int) bounds.height(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, measureHeight);
        int drawableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // For example, with a 30px flag the step is 30 * 2 / 3 = 20; with 100px of room, (100 -
        // 30) / 20 + 2 = 5 flags, and the bar width is padding + 30 + 4 * 20 = padding + 110.
        int currentFlagCount = (drawableWidth - flagDrawable.getIntrinsicWidth()) / (flagDrawable.getIntrinsicWidth() * 2 / 3) + 2;
        if (currentFlagCount > flagCount) {
            flagCount = currentFlagCount;
            bounds.right = getPaddingLeft() + getPaddingRight() + flagDrawable.getIntrinsicWidth() + (flagCount - 1) * (flagDrawable.getIntrinsicWidth() * 2 / 3);
        }
        // The second measure pins the width to the bar's right edge, so the view matches the area
        // onDraw fills.
        int measureWidth = MeasureSpec.makeMeasureSpec((int) bounds.right, MeasureSpec.EXACTLY);
        super.onMeasure(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int newleft = (getWidth() - flagDrawable.getIntrinsicWidth()) / 2;
        int newtop = (getHeight() - flagDrawable.getIntrinsicHeight()) / 2;
        int rightx = newleft + flagDrawable.getIntrinsicWidth();
        int bottomy = newtop + flagDrawable.getIntrinsicHeight();
        flagDrawable.setBounds(newleft, newtop, rightx, bottomy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returning true makes this view take every gesture; invalidate redraws the colour
        // for the new pressed state.
        super.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
        } else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            setPressed(false);
        }
        invalidate();
        return true;
    }
}
