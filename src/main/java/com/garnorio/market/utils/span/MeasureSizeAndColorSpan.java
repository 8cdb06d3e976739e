package com.garnorio.market.utils.span;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.garnorio.common.DensityUtils;

/**
 * 指定字号（dp）和颜色的文字
 */
public class MeasureSizeAndColorSpan extends MetricAffectingSpan {

    private final int textSizePx;
    private final int color;

    public MeasureSizeAndColorSpan(int textSizePx, int color) {
        this.textSizePx = textSizePx;
        this.color = color;
    }

    /**
     * @param sizeDp 字号（dp）
     */
    public static SpannableString createSpan(Context context, String text, int sizeDp, int color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new MeasureSizeAndColorSpan(DensityUtils.dip2px(context, sizeDp), color), 0, spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTextSize(textSizePx);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTextSize(textSizePx);
        tp.setColor(color);
    }
}
