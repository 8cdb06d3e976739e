package com.garnorio.core.action;

/**
 * What a host can ask of one row of a list page.
 */
public interface ListItemAction {
    void removeItem(int position);

    void ensureItemVisible(int position);
}
