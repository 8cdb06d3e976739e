package com.garnorio.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.garnorio.common.DensityUtils;
import com.garnorio.core.widget.dlg.DlgBtnView;

/**
 * The frame of every {@link BaseDialog}: the dialog's own layout on a white rounded card, with an
 * optional row of close / sure buttons under it.
 */
public class DialogLayout extends LinearLayout {

    final LinearLayout buttonBar;
    final DlgBtnView closeButton;
    final DlgBtnView sureButton;

    public DialogLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(DensityUtils.dip2px(context, 8));
        setBgDrawable(card);

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(HORIZONTAL);
        buttonBar.setVisibility(GONE);
        closeButton = newButton(context, "取消");
        sureButton = newButton(context, "确定");
        sureButton.setTextColor(0xFFFF6A3C);
        addView(buttonBar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 48)));
    }

    /** Replaces the card background; null leaves the dialog's own layout to draw everything. */
    public void setBgDrawable(Drawable drawable) {
        setBackground(drawable);
    }

    void setBody(View body) {
        addView(body, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the row while at least one button is visible; both buttons get the top line. */
    void refreshButtons() {
        boolean close = closeButton.getVisibility() == VISIBLE;
        boolean sure = sureButton.getVisibility() == VISIBLE;
        buttonBar.setVisibility(close || sure ? VISIBLE : GONE);
        closeButton.setHasLine(true);
        sureButton.setHasLine(true);
    }

    private DlgBtnView newButton(Context context, String text) {
        DlgBtnView button = new DlgBtnView(context, null);
        button.setText(text);
        button.setVisibility(GONE);
        buttonBar.addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return button;
    }
}
