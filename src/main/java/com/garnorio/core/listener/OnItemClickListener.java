package com.garnorio.core.listener;

/**
 * A list row was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
