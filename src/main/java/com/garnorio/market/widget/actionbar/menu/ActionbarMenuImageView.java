package com.garnorio.market.widget.actionbar.menu;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Icon menu item for the actionbar, inflated from layout_actionbar_menu_icon.
 */
public class ActionbarMenuImageView extends AppCompatImageView implements ActionbarMenuItem {

    private int menuItemId;

    public ActionbarMenuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getMenuItemView() {
        return this;
    }

    @Override
    public int getMenuItemId() {
        return menuItemId;
    }

    public void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }
}
