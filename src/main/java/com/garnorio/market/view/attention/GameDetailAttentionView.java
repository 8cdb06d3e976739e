/*
 * Icon-only follow button for an action bar, keeping AttentionGameView's follow logic. It blanks
 * any text and draws a selector drawable centred over the view. Its result toast is one of two
 * fixed strings, picked from the selected state, instead of the message it is given.
 */
package com.garnorio.market.view.attention;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.market.widget.actionbar.menu.ActionbarMenuItem;
import com.yxxinglin.xzid5411.R;

public class GameDetailAttentionView extends AttentionGameView implements ActionbarMenuItem {

    private Drawable icon;

    public GameDetailAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The drawable is loaded once here and reused on every draw.
        this.icon = getResources().getDrawable(R.drawable.common_attention_white_selector);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.icon != null) {
            // Centres the icon at its intrinsic size. For example, a 48-pixel icon in a 120 by 100
            // view gets bounds 36,26 to 84,74.
            int left = (getWidth() - this.icon.getIntrinsicWidth()) / 2;
            int top = (getHeight() - this.icon.getIntrinsicHeight()) / 2;
            int right = left + this.icon.getIntrinsicWidth();
            int bottom = top + this.icon.getIntrinsicHeight();
            this.icon.setBounds(left, top, right, bottom);
            // Copying the view's drawable state lets the selector show its pressed or selected
            // look, in step with the button.
            this.icon.setState(getDrawableState());
            this.icon.draw(canvas);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Any text passed in is replaced with an empty string, so only the drawn icon is visible.
        super.setText("", type);
    }

    @Override
    public int getMenuItemId() {
        // The action bar knows this item by its view id, which setMenuItemId sets.
        return getId();
    }

    public void setMenuItemId(int id) {
        setId(id);
    }

    @Override
    protected void onAttentionResult(String s) {
        // The incoming message s is dropped. The toast depends only on isSelected() at the moment
        // the result arrives.
        super.onAttentionResult(isSelected() ?
                getResources().getString(R.string.toast_attention_success) :
                getResources().getString(R.string.toast_attention_cancel));
    }

    @Override
    public View getMenuItemView() {
        return this;
    }
}
