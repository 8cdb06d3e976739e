/*
 * Builds simple list screens by adding children to a parent group: text rows, fixed spacers and
 * dividers. setupItemViews then puts thin lines between the children already present. The
 * parameter named context is the container. The rows use LinearLayout.LayoutParams, so they size
 * as set only inside a LinearLayout. Add every row first: setupItemViews sees only children
 * present when it runs, and it treats every child, spacers included, as a row.
 */
package com.garnorio.market.view.itemview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.common.DensityUtils;
import com.garnorio.common.ViewUtils;
import com.yxxinglin.xzid5411.R;

public class ItemViewHelper {

    /**
     * 添加文本项
     */
    public static void addTextItem(ViewGroup context, String text){
        TextView tvText = new TextView(context.getContext());
        // setTextSize(float) takes scaled pixels, so this size follows the user's font scale.
        tvText.setTextSize(15.3f);
        tvText.setGravity(Gravity.CENTER);
        // The same 13.3dp padding top and bottom sets the row height around the text.
        tvText.setPadding(0,
                DensityUtils.dip2px(context.getContext(), 13.3f),
                0,
                DensityUtils.dip2px(context.getContext(), 13.3f));
        tvText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        tvText.setText(text);
        tvText.setBackgroundResource(R.color.common_white);
        context.addView(tvText);
    }

    /**
     * 添加竖直方向的一个分隔
     */
    public static void addVerticalSpacer(ViewGroup context){
        View spacer = new View(context.getContext());
        spacer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context.getContext(), 10)
        ));
        context.addView(spacer);
    }

    /**
     * 添加水平方向的一个分隔
     */
    public static void addHorizontalSpacer(ViewGroup context){
        View spacer = new View(context.getContext());
        spacer.setLayoutParams(new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context.getContext(), 8),
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        context.addView(spacer);
    }

    /**
     * 添加大分隔
     */
    public static void addLargeDivider(ViewGroup context){
        View dividerLarge = ViewUtils.inflate(context.getContext(), R.layout.layout_line_large);
        dividerLarge.setBackgroundColor(0xFFF8F8F8);
        // The height comes from the line_large dimension and replaces whatever height the inflated
        // layout declares.
        context.addView(dividerLarge, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.line_large)
        ));
    }

    /**
     * Separates the item rows already added to the list with thin lines (R.layout.layout_line),
     * one between each two rows; call once after the last row is added.
     */
    public static void setupItemViews(ViewGroup context) {
        // Walks down from the last index to 1 so each insertion shifts only children already
        // handled. With rows A,B,C, i=2 gives A,B,line,C and i=1 gives A,line,B,line,C; zero or
        // one child adds nothing.
        for (int i = context.getChildCount() - 1; i > 0; i--) {
            View line = ViewUtils.inflate(context.getContext(), R.layout.layout_line);
            line.setBackgroundColor(0xFFEEEEEE);
            context.addView(line, i, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelOffset(R.dimen.line)
            ));
        }
    }
}
