/*
 * Profile row that shows the level text inside a rounded yellow frame drawn behind it. A click
 * opens the level explanation web page.
 */
package com.garnorio.market.widget.user.info;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.market.network.ApiHostConfig;
import com.garnorio.market.utils.startactivity.HomeModuleUtils;
import com.yxxinglin.xzid5411.R;

/**
 * 用户信息条目 等级条目
 *
 */
public class UserInfoLvView extends UserInfoItemTextView {

    // 等级框背景
    private Drawable lvFrameDrawable;

    public UserInfoLvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loaded once here; drawDesc skips the frame if the resource yields null.
        lvFrameDrawable = this.getResources().getDrawable(R.drawable.common_yellow_frame_round_nor);
    }


    @Override
    protected void drawDesc(Canvas canvas, float left, float right) {

        // 文字右边界, 为等级框留出边距
        float streatLeft = right - descPadding;
        // Measured with the shared paint before drawing, so the frame fits the text width.
        int textWidth = (int) paint.measureText(desc);

        // 画背景
        if (lvFrameDrawable != null) {
            // Example with right 300, descPadding 10 and text width 30: streatLeft is 290, and the
            // frame runs from 250 to 300. Vertically, with height 100, ascent -20 and descent 5, t
            // is (100 - 20 - 5) / 2, truncated to 37, and b is 37 + 25 + 5 = 67.
            int l = (int) (streatLeft - textWidth - descPadding);
            int t = (int) ((getHeight() + paint.ascent() - (descPadding / 2.0F)) / 2.0F);
            int r = (int) (streatLeft + descPadding);
            int b = (int) (t + paint.descent() - paint.ascent() + (descPadding / 2.0F));
            lvFrameDrawable.setBounds(l, t, r, b);
            lvFrameDrawable.draw(canvas);
        }
        // Passes streatLeft as the right edge to the base drawing, descPadding inside the frame's
        // right side.
        super.drawDesc(canvas, left, streatLeft);
    }


    @Override
    public void onClick(View v) {
        HomeModuleUtils.startWebViewActivity(
                getContext(),
                getResources().getString(R.string.text_lv_explain),
                ApiHostConfig.getLvExplainUrl());
    }

}
