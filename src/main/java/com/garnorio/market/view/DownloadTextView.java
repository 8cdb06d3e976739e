/*
 * Download button that draws itself in one of three ways. When showProgress is on and the view is
 * not in game-detail mode, it draws a ring whose arc follows progressAngle, around a filled
 * square. In game-detail mode with status 1, 2, 4, 5 or 6, it draws centred text over a fill whose
 * width follows point, and redraws the covered part of the text in the background colour.
 * Otherwise it uses the inherited drawing. setDownloadStatus, setProgress and setPoint update the
 * state and invalidate.
 */
package com.garnorio.market.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.LogUtils;
import com.garnorio.market.helper.PackageHelper;
import com.garnorio.market.network.download.DownloadViewHelper;
import com.garnorio.market.view.itemview.compound.LeftCompoundItemView;
import com.yxxinglin.xzid5411.R;

public class DownloadTextView extends LeftCompoundItemView {

    /**
     * True only while statusCode is 1, and for setDownloadStatus only when its progress flag is
     * also true.
     */
    protected boolean showProgress;
    private int statusCode;

    //画圆环的画笔
    protected Paint circlePaint;
    //圆环粗细
    private int strokeWidth;
    //中心正方形的边长
    private int centerSize;
    //当前进度
    private int progressAngle;

    protected boolean gameDetail;
    protected boolean giftDetail;
    private Paint textPaint;

    protected Paint bgPaint;
    private RectF rectF;
    /**
     * Completed fraction used as a multiplier of the width in game-detail drawing.
     */
    protected float point;
    protected String pointText;
    protected boolean selected;
    /**
     * Computed in onLayout, so it is 0 until the first layout.
     */
    private float textBaseline;
    private String lastText;

    /**
     * Top hairline, full width and 0.5 dp tall, sized in onLayout and drawn only in gift-detail
     * mode.
     */
    private Rect lineRect = new Rect(0, 0, 0, 0);

    private int lineColor;
    private int basicRed;
    private int bgColor;

    public DownloadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PackageHelper.showView(this);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        strokeWidth = DensityUtils.dip2px(getContext(), 2.0F);
        circlePaint.setStrokeWidth(strokeWidth);
        centerSize = DensityUtils.dip2px(getContext(), 9.0F);
        progressAngle = 0;

        lineColor = getResources().getColor(R.color.common_line);
        basicRed = getResources().getColor(R.color.common_basic_red);
        bgColor = getResources().getColor(R.color.color_F5F0F0);

        // The text size is copied once here; a later setTextSize does not reach textPaint.
        textPaint.setTextSize(getTextSize());
        rectF = new RectF();
    }

    @Override
    protected ColorStateList getTextColor() {
        // When selected, the text colour is forced to basic red, and getState reports
        // state_selected.
        if (selected) {
            return getResources().getColorStateList(R.color.common_basic_red);
        } else {
            return super.getTextColor();
        }
    }

    /**
     * 设置下载状态
     *
     * @param statusCode 下载状态码
     * @param progress   是否设置进度
     */
    public void setDownloadStatus(int statusCode, boolean progress) {
        LogUtils.log("DownloadTextView", "DownloadTextView setDownloadStatus statusCode:" + statusCode);
        // 1 and 2 draw setPoint's percentage, so only setProgress moves the view into them.
        if (statusCode != 1 && statusCode != 2) {
            this.statusCode = statusCode;
        }
        DownloadViewHelper.setStatusTextNoTest(this, statusCode, gameDetail);
        // Example: setDownloadStatus(1, false) sets the status text but leaves the ring hidden.
        this.showProgress = progress && statusCode == 1;
        invalidate();
    }

    /**
     * 设置下载状态
     *
     * @param statusCode    下载状态码
     * @param progress      是否设置进度
     */
    public void setDownloadStatus(int statusCode, boolean progress, boolean checkViewTest) {
        LogUtils.log("DownloadTextView", "DownloadTextView setDownloadStatus statusCode:" + statusCode);
        // 1 and 2 draw setPoint's percentage, so only setProgress moves the view into them.
        if (statusCode != 1 && statusCode != 2) {
            this.statusCode = statusCode;
        }
        DownloadViewHelper.setStatusText(this, statusCode, gameDetail, checkViewTest);
        this.showProgress = progress && statusCode == 1;
        invalidate();
    }

    /**
     * 设置进度
     */
    public void setProgress(long currentBytes, long totalBytes, String status, int statusCode) {
        this.statusCode = statusCode;
        showProgress = (statusCode == 1);
        // The angle changes only when totalBytes is positive; otherwise the previous angle is
        // kept. Example: 25 of 100 bytes gives 25 × 360 / 100 = 90 degrees.
        if (showProgress && totalBytes > 0) {
            progressAngle = (int) (currentBytes * 360 / totalBytes);
        }
        invalidate();
    }

    public void setGameDetail(boolean detail) {
        this.gameDetail = detail;
    }

    public void setGiftDetail(boolean detail) {
        this.giftDetail = detail;
    }

    public void setPoint(float point) {
        this.point = point;
        // Example: 0.456 gives "45.6%". String.format uses the default locale, so the decimal
        // separator can differ.
        this.pointText = String.format("%.1f%%", point * 100);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (showProgress && !gameDetail) {
            // The radius leaves room for half the stroke inside the padding. Example: height 40,
            // padding 4 on each side and stroke 4 give (40 − 8 − 4) / 2 = 14.
            int tempRadius = (getHeight() - getPaddingTop() - getPaddingBottom() - strokeWidth) / 2;
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            //画背景圆环
            circlePaint.setColor(Color.parseColor("#e9e4e4"));
            circlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, tempRadius, circlePaint);
            circlePaint.setColor(Color.parseColor("#d33d3e"));
            RectF oval = new RectF(centerX - tempRadius, centerY - tempRadius, centerX
                    + tempRadius, centerY + tempRadius); //用于定义的圆弧的形状和大小的界限
            // The arc starts at the top (−90 degrees) and sweeps clockwise by progressAngle.
            canvas.drawArc(oval, -90, progressAngle, false, circlePaint); //根据进度画圆弧
            //画中心的正方形
            int left = centerX - centerSize / 2;
            int top = centerY - centerSize / 2;
            int right = left + centerSize;
            int bottom = top + centerSize;
            circlePaint.setStyle(Paint.Style.FILL);
            // The square is filled with the red set for the arc.
            canvas.drawRect(left, top, right, bottom, circlePaint);
        } else {
            if (!gameDetail) {
                super.draw(canvas);
                return;
            } else {

                // Only these statuses get the fill-and-text drawing in game-detail mode; others
                // fall back to the inherited draw.
                if (2 == statusCode
                        || 1 == statusCode
                        || 4 == statusCode
                        || 5 == statusCode
                        || 6 == statusCode) {

                    String currentText = getText().toString();
                    if (2 == statusCode ||
                            1 == statusCode) {
                        // Statuses 1 and 2 show pointText, so setPoint must have been called
                        // first, or measureText receives null.
                        currentText = pointText;
                    }
                    rectF.left = 0;
                    rectF.right = getWidth();
                    textPaint.setColor(bgColor);
                    //画背景
                    if (giftDetail) {
                        // In gift-detail mode, both a plain rect and a rounded rect are filled
                        // over the full width.
                        canvas.drawRect(rectF, textPaint);
                        canvas.drawRoundRect(rectF, 54, 54, textPaint);
                    }
                    textPaint.setColor(basicRed);
                    // The text is centred horizontally on the baseline computed in onLayout.
                    float textWidth = textPaint.measureText(currentText);
                    float textLeft = (getWidth() - textWidth) / 2;
                    //仅画背景色文字
                    canvas.drawText(currentText, textLeft, textBaseline, textPaint);
                    //画进度
                    rectF.left = 0;
                    // Example: width 300 and point 0.4 give a fill 120 wide.
                    rectF.right = getWidth() * point;
                    textPaint.setColor(basicRed);
                    if (giftDetail) {
                        canvas.drawRect(rectF, textPaint);
                        canvas.drawRoundRect(rectF, 54, 54, textPaint);
                    }
                    //画完成的文字
                    canvas.save();
                    // When the fill edge falls inside the text, drawing is clipped to the fill.
                    // Example: width 300, text 60 wide at 120 to 180, and point 0.5 clip at 150,
                    // so the left half of the text is redrawn.
                    if (textLeft <= getWidth() * point && (textWidth + textLeft) >= getWidth
                            () * point) {
                        int right = (int) (getWidth() * point);
                        int bottom = getHeight();
                        LogUtils.log(0, 0, right, bottom);
                        // Region.Op.REPLACE is rejected on newer targets, so O and later use the
                        // default intersect clip.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            canvas.clipRect(0, 0, right, bottom);
                        } else {
                            canvas.clipRect(0, 0, right, bottom, Region.Op.REPLACE);
                        }
                    }
                    // If the fill hasn't reached the text, no overlay is drawn. If it passes the
                    // text's end, no clip is applied and the whole text is redrawn in the
                    // background colour.
                    if ((getWidth() * point) >= textLeft) {
                        textPaint.setColor(bgColor);
                        //画完成的文字
                        canvas.drawText(currentText, textLeft, textBaseline, textPaint);
                    }
                    canvas.restore();
                    if (giftDetail) {
                        textPaint.setColor(lineColor);
                        // The hairline is drawn last, over the fill.
                        canvas.drawRect(lineRect, textPaint);
                    }
                } else {
                    super.draw(canvas);
                }
            }
        }
    }

    @Override
    protected int[] getState() {
        if (selected) {
            return new int[]{android.R.attr.state_selected};
        } else {
            return super.getState();
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Skips the super call when the text equals the last one set; while lastText is empty,
        // every call goes through.
        if (TextUtils.isEmpty(lastText) || !text.toString().equals(lastText)) {
            lastText = text.toString();
            super.setText(text, type);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        lineRect.right = getWidth();
        lineRect.bottom = DensityUtils.dip2px(getContext(), 0.5f);
        float textHeight = textPaint.descent() - textPaint.ascent();
        // Centres the text box vertically. Example: ascent −30, descent 8 and height 60 give (60 −
        // 38) / 2 + 30 = 41.
        textBaseline = (getHeight() - textHeight) / 2 - textPaint.ascent();
        // draw changes only left and right, so the top and bottom set here stay in force.
        rectF.set(0, 0, getWidth(), getHeight());
    }
}
