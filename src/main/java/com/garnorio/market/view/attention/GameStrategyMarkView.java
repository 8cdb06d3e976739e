/*
 * Icon-only mark button for a strategy, used as an action bar menu item. MarkStrategyView does the
 * mark and unmark requests. Here all text is blanked and the mark selector drawable is drawn
 * centred on top of the view. The view's id doubles as the menu item id.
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

public class GameStrategyMarkView extends MarkStrategyView implements ActionbarMenuItem {

    private Drawable icon;

    public GameStrategyMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.icon = getResources().getDrawable(R.drawable.common_mark_white_selector);
    }

    @Override
    public int getMenuItemId() {
        // Reads back the view id given by setMenuItemId.
        return getId();
    }

    public void setMenuItemId(int id) {
        setId(id);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.icon != null) {
            // Centred at intrinsic size: a 32-pixel icon in a 96 by 48 view gives bounds 32,8 to
            // 64,40.
            int left = (getWidth() - this.icon.getIntrinsicWidth()) / 2;
            int top = (getHeight() - this.icon.getIntrinsicHeight()) / 2;
            int right = left + this.icon.getIntrinsicWidth();
            int bottom = top + this.icon.getIntrinsicHeight();
            this.icon.setBounds(left, top, right, bottom);
            // Passing the drawable state keeps the icon's look matched to the button's pressed or
            // selected state.
            this.icon.setState(getDrawableState());
            this.icon.draw(canvas);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Any text given is discarded in favour of an empty string.
        super.setText("", type);
    }

    @Override
    public View getMenuItemView() {
        return this;
    }
}
