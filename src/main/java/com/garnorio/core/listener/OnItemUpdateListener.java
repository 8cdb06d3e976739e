package com.garnorio.core.listener;

/**
 * A list row's data changed (liked, selected, progress) and the row should be redrawn.
 */
public interface OnItemUpdateListener {
    void onItemUpdate(int position);
}
