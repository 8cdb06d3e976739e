package com.garnorio.core.action;

import com.garnorio.core.listener.OnItemActionListener;
import com.garnorio.core.listener.OnItemClickListener;

/**
 * A list page hears of clicks and actions on its rows (its adapter reports them). Rows that
 * handle their own taps need nothing here, so both do nothing unless a page overrides them.
 */
public interface ListItemAction extends OnItemClickListener, OnItemActionListener {
    @Override
    default void onItemClick(int position) {
    }

    @Override
    default void onItemAction(int position) {
    }
}
