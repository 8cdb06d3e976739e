package com.garnorio.core.listener;

/**
 * The action button of a list row (reply, more…) was used.
 */
public interface OnItemActionListener {
    void onItemAction(int position);
}
