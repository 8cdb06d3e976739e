package com.garnorio.market.widget.actionbar.listener;

/**
 * Click on an action bar menu item, given by its menu item id.
 */
public interface ActionbarMenuAction {
    void onMenuItemClick(int menuItemId);
}
