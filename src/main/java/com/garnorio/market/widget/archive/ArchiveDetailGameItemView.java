/*
 * Single-line game entry row, fixed at 60dp tall, with a game icon on the left and an arrow on the
 * right. setArchiveInfo sets the name, a click that opens the game detail page, and an async icon
 * load that replaces the default icon when the bitmap arrives. The setCompoundDrawables override
 * forces the left drawable to a 33dp square, so the default and loaded icons are drawn at the same
 * size.
 */
package com.garnorio.market.widget.archive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.LogUtils;
import com.garnorio.market.utils.file.ImageDisplayHelper;
import com.garnorio.market.utils.startactivity.GameModuleUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yxxinglin.xzid5411.R;

/**
 * 功能描述:存档详情界面中游戏入口View
 */

 public class ArchiveDetailGameItemView extends TextView {

    public ArchiveDetailGameItemView(Context context) {
        super(context);
        initView();
    }

    public ArchiveDetailGameItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * icon大小
     */
    private int iconSize;

    /**
     * 初始化
     */
    private void initView() {
        // Read by setCompoundDrawables, so it must be set before the drawables below are applied.
        iconSize = DensityUtils.dip2px(getContext(), 33);
        setSingleLine();
        setTextSize(15);
        setTextColor(0xFF2A2A2A);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setPadding(DensityUtils.dip2px(getContext(), 12), 0, DensityUtils.dip2px(getContext(), 12), 0);
        setBackgroundResource(R.drawable.common_transparent_selector);
        setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 10));
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_game_icon_default, 0, R.drawable.lion_common_arrow_right, 0);
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // setCompoundDrawablesWithIntrinsicBounds passes through here after setting intrinsic
        // bounds, so this override replaces those bounds for the left icon.
        if (left != null) {
            left.setBounds(0, 0, iconSize, iconSize);
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 显示游戏信息
     */
    public void setArchiveInfo(final String gameName, String iconUrl, final int gameId) {
        setText(gameName);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids of 0 or below leave the click without effect.
                if (gameId > 0) {
                    GameModuleUtils.startGameDetailActivity(getContext(), gameName, String.valueOf(gameId));
                }
            }
        });
        ImageDisplayHelper.loadImage(iconUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Keeps the current right arrow while swapping in the loaded bitmap as the left
                // icon.
                setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(loadedImage), null, getCompoundDrawables()[2], null);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Logs the left icon's bounds on every draw.
        LogUtils.log(new Object[]{getCompoundDrawables()[0].getBounds()});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored; the row is always exactly 60dp tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(getContext(), 60), MeasureSpec.EXACTLY));
    }
}
