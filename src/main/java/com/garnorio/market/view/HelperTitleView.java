/*
 * Draws a title centred horizontally with an icon on each side, and optionally a centred
 * description line near the bottom edge. setTitle and setDesc each build a text Layout as wide as
 * the screen and cache the width of its first line, which onDraw uses for centring. onDraw draws
 * titleLayout without a null check, so setTitle has to be called before the view is first drawn,
 * while the description is skipped until setDesc is called.
 */
package com.garnorio.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.common.DensityUtils;
import com.garnorio.market.MarketApplication;
import com.garnorio.market.utils.text.TextLayoutBuilder;
import com.yxxinglin.xzid5411.R;

public class HelperTitleView extends View {
    private Drawable leftIcon;
    private Drawable rightIcon;
    private Layout descLayout;
    private float descWidth;
    private float descY;

    private float titleWidth;
    private float titleY;
    private Layout titleLayout;
    private int iconPadding;
    private int titleHeight;

    public HelperTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        leftIcon = getResources().getDrawable(R.drawable.icon_helper_title_left);
        rightIcon = getResources().getDrawable(R.drawable.icon_helper_title_right);
        iconPadding = DensityUtils.dip2px(getContext(), 14);
    }

    public void setTitle(String title) {
        titleLayout = new TextLayoutBuilder().setText(title).setTextSize(DensityUtils.dip2px(getContext(), 15))
                .setTextColor(getResources().getColor(R.color.common_text))
                .setWidth(MarketApplication.mApplication.getResources().getDisplayMetrics().widthPixels)
                .build();
        titleWidth = titleLayout.getLineWidth(0);
        // The title sits a fixed 17dp below the top edge.
        titleY = DensityUtils.dip2px(getContext(), 17);
        // titleHeight is the font's descent minus ascent, and it is used to centre both icons
        // vertically against the title.
        titleHeight = (int) (titleLayout.getPaint().descent() - titleLayout.getPaint().ascent());

    }

    public void setDesc(String desc) {
        descLayout = new TextLayoutBuilder().setText(desc).setTextSize(DensityUtils.dip2px(getContext(), 13))
                .setTextColor(getResources().getColor(R.color.common_text_gray_light))
                .setWidth(MarketApplication.mApplication.getResources().getDisplayMetrics().widthPixels)
                .build();
        descWidth = descLayout.getLineWidth(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (descLayout != null) {
            if (descY == 0) {
                descY = getHeight() - (descLayout.getLineBottom(0) - descLayout.getLineTop(0))
                        - DensityUtils.dip2px(getContext(), 10);
            }
            canvas.save();
            // Centring example: a width of 1080 and descWidth of 300 translate the text to x =
            // 390.
            canvas.translate((getWidth() - descWidth) / 2, descY);
            descLayout.draw(canvas);
            canvas.restore();
        }
        canvas.save();
        canvas.translate((getWidth() - titleWidth) / 2, titleY);
        titleLayout.draw(canvas);
        canvas.restore();

        // The left icon ends iconPadding before the title starts. For example, a width of 1080,
        // titleWidth 200, a padding of 42px and a 30px icon give left = 440 - 42 - 30 = 368 and
        // right = 398.
        int left = (int) ((getWidth() - titleWidth) / 2 - iconPadding - leftIcon.getIntrinsicWidth());
        // titleHeight and the intrinsic height are both ints, so this centring offset uses integer
        // division before titleY is added.
        int top = (int) (titleY + (titleHeight - leftIcon.getIntrinsicHeight()) / 2);
        int right = left + leftIcon.getIntrinsicWidth();
        int bottom = top + leftIcon.getIntrinsicHeight();

        leftIcon.setBounds(left, top, right, bottom);
        leftIcon.draw(canvas);


        // The right icon starts iconPadding after the title ends; with the numbers above that is
        // (1080 + 200) / 2 + 42 = 682.
        left = (int) ((getWidth() + titleWidth) / 2 + iconPadding);
        top = (int) (titleY + (titleHeight - rightIcon.getIntrinsicHeight()) / 2);
        right = left + rightIcon.getIntrinsicWidth();
        bottom = top + rightIcon.getIntrinsicHeight();
        rightIcon.setBounds(left, top, right, bottom);
        rightIcon.draw(canvas);

    }
}
