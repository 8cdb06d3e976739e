package com.garnorio.market.widget.actionbar.menu;

import android.view.View;

/**
 * An item of the action bar menu: its view and the id reported when it is clicked.
 */
public interface ActionbarMenuItem {
    View getMenuItemView();

    int getMenuItemId();
}
