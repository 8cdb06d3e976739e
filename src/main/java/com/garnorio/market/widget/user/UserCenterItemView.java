/*
 * Text row in the user center list with a left icon, a right arrow and an optional red dot.
 * onMeasure fixes the height at 53dp. onDraw paints the dot after the text, to the left of the
 * arrow and centred vertically. setShowRedPoint switches the dot and redraws. setDrawTop stores
 * the icon resource and sets it, together with the arrow, as compound drawables.
 */
package com.garnorio.market.widget.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.garnorio.common.DensityUtils;
import com.yxxinglin.xzid5411.R;

public class UserCenterItemView extends AppCompatTextView {

    // 是否展示小红点
    private boolean showRedPoint;
    /**
     * Resource id from the last setDrawTop call, 0 until then.
     */
    @DrawableRes
    private int drawTop;
    // 右侧箭头的Drawable
    private Drawable arrowDrawable;
    // 小红点的画笔
    private Paint redPointPaint;
    // 小红点半径
    private int redPointRadius;

    /**
     * Only this constructor sets padding and style. Both constructors set arrowDrawable and
     * redPointPaint, so the red dot works on views built in code or from XML.
     */
    public UserCenterItemView(Context context) {
        super(context);
        int commonPadding = getResources().getDimensionPixelSize(R.dimen.common_margin);
        // 设置文字和图标之间的距离
        setCompoundDrawablePadding(commonPadding);
        // 留出左右的距离
        setPadding(DensityUtils.dip2px(context, 25), 0, commonPadding, 0);
        // 文字居中显示在左侧
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // 设置背景
        setBackgroundResource(R.drawable.common_transparent_selector);
        // 字体颜色
        setTextColor(getResources().getColor(R.color.common_text));
        // 字体大小
        setTextSize(15);
        // Used only for its intrinsic width, which drawRedPoint uses to keep the dot clear of the
        // arrow.
        arrowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_right_gray);
        // 小红点画笔
        redPointPaint = new Paint();
        redPointPaint.setColor(getResources().getColor(R.color.common_basic_red));
        redPointPaint.setAntiAlias(true);
        redPointRadius = DensityUtils.dip2px(getContext(), 2.5f);
    }

    public UserCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arrowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_right_gray);
        redPointPaint = new Paint();
        redPointPaint.setColor(getResources().getColor(R.color.common_basic_red));
        redPointPaint.setAntiAlias(true);
        redPointRadius = DensityUtils.dip2px(getContext(), 2.5f);
    }

    /**
     * 设置左侧图标
     */
    public void setDrawTop(@DrawableRes int resId) {
        this.drawTop = resId;
        // The resource goes in the left slot and the arrow resource in the right; top and bottom
        // are cleared.
        setCompoundDrawablesWithIntrinsicBounds(drawTop, 0, R.drawable.ic_arrow_right_gray,0);
    }

    @DrawableRes
    public int getDrawTop() {
        return drawTop;
    }

    public void setShowNotice(boolean showNotice) {

    }

    /**
     * 设置是否展示小红点
     */
    public void setShowRedPoint(boolean show) {
        // Request a redraw so the dot changes at once.
        this.showRedPoint = show;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, but the height is always exactly 53dp, whatever
        // the parent or an XML height asks for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(getContext(), 53),
                MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRedPoint(canvas);
    }

    /**
     * 画一个红点
     */
    private void drawRedPoint(Canvas canvas) {
        if (showRedPoint) {
            int arrowWidth = arrowDrawable.getIntrinsicWidth();
            // The centre starts at the right edge and subtracts the arrow width, twice a 13dp
            // offset and one diameter. With a 1080px row, a 30px arrow, 13dp as 39px and an 8px
            // radius, this gives 1080 − 30 − 78 − 16 = 956.
            float x = getWidth() - arrowWidth - DensityUtils.dip2px(getContext(), 13) * 2 - 2 * redPointRadius;
            float y = getHeight() / 2f;
            // 圆心
            canvas.drawCircle(x, y, redPointRadius, redPointPaint);
        }
    }
}
