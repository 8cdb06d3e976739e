/*
 * Builds styled CharSequence values for text views by wrapping a string in a SpannableString and
 * attaching one span over the whole text: a foreground color, a rounded background badge, or an
 * image. redBadgeText passes a theme red and a fixed text color to roundBackgroundText. imageText
 * calls drawableImageSpan, which sizes the drawable before wrapping it in a CenteredImageSpan, and
 * attaches that span to a single placeholder character.
 */
package com.garnorio.market.utils.span;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.widget.CenteredImageSpan;
import com.garnorio.market.widget.span.RoundBackgroundSpan;
import com.yxxinglin.xzid5411.R;

/**
 * 文本的各种特效操作
 */
public class TextSpanUtils {

    /**
     * 改变整段文本的颜色
     *
     * @param str 文本
     * @param resId 颜色值
     *
     * @return 被设置后的文本{@link CharSequence}
     */
    public static CharSequence colorText(String str, int resId) {
        SpannableString sp = new SpannableString(str);
        // The int goes straight into ForegroundColorSpan as an ARGB color value; it is not looked
        // up as a resource.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(resId);
        // Spanning 0 to length covers the whole string, and EXCLUSIVE_EXCLUSIVE keeps text
        // inserted later at either end from taking the color.
        sp.setSpan(colorSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 整段文本居中背景色设置
     *
     * @param bgColor 背景色
     * @param textColor 字体颜色
     *
     * @return 被设置后的文本{@link CharSequence}
     */
    public static CharSequence roundBackgroundText(String str, int bgColor, int textColor) {
        SpannableString sp = new SpannableString(str);
        // All three size arguments are converted from dp to pixels through the application
        // instance, so they scale with screen density and need no caller Context.
        RoundBackgroundSpan roundBackgroundSpan = new RoundBackgroundSpan(bgColor,
                DensityUtils.dip2px(MarketApplication.getInstance(), 11),
                DensityUtils.dip2px(MarketApplication.getInstance(), 3),
                DensityUtils.dip2px(MarketApplication.getInstance(), 3));
        // 设置文字左右间隙
        roundBackgroundSpan.setGap(1);
        // 设置文字颜色
        roundBackgroundSpan.setTextColor(textColor);
        sp.setSpan(roundBackgroundSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 红色背景文本设置
     */
    public static CharSequence redBadgeText(String str, Context context) {
        // The background is a theme color resource and the text color a fixed hex string; both
        // reach roundBackgroundText as plain color ints.
        int bgColor = context.getResources().getColor(R.color.common_basic_red);
        int textColor = Color.parseColor("#FFF5F0F0");
        return roundBackgroundText(str, bgColor, textColor);
    }

    /**
     * 通过drawable获取用于样式span的ImageSpan
     *
     * @param context 上下文
     * @param resId   drawable Res id
     *
     * @return ImageSpan
     */
    public static ImageSpan drawableImageSpan(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // A drawable's bounds start empty and an ImageSpan draws within them, so setting them to
        // the intrinsic size shows the image at its natural pixel size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return new CenteredImageSpan(drawable);
    }

    /**
     * 通过ImageSpan得到图片文本对象
     *
     * @param context 上下文
     * @param resId   drawable Res id
     *
     * @return 被设置后的文本{@link CharSequence}
     */
    public static CharSequence imageText(Context context, int resId) {
        // The single space is only a placeholder that the image replaces when drawn.
        SpannableString sp = new SpannableString(" ");
        ImageSpan imageSpan = drawableImageSpan(context, resId);
        // The span covers exactly that one character; INCLUSIVE_EXCLUSIVE lets text inserted at
        // its start join the span, but not text added after it.
        sp.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
