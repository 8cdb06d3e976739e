package com.garnorio.market.widget.actionbar.menu;

import android.content.Context;
import android.util.AttributeSet;

import com.garnorio.market.widget.RoundImageView;

/**
 * Game icon shown as an actionbar menu item (rounded); its click reports the view id, so
 * the host opens the game page for any id but its own.
 */
public class ActionbarMenuGameIconView extends RoundImageView implements ActionbarMenuItem {

    public ActionbarMenuGameIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public android.view.View getMenuItemView() {
        return this;
    }

    @Override
    public int getMenuItemId() {
        return getId();
    }
}
