package com.garnorio.market.utils.file;

import android.graphics.drawable.Drawable;

/**
 * 用图片（游戏图标）的颜色生成渐变背景：ImageDisplayHelper.loadImageGradient 按目标宽高生成后回调
 */
public interface GradientListener {

    int getTargetWidth();

    int getTargetHeight();

    void onGradientLoaded(Drawable gradientDrawable);
}
