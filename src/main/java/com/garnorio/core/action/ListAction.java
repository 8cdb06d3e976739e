package com.garnorio.core.action;

/**
 * What a host can ask of a list page: go to the top, whether it shows rows, drop a row, bring a
 * row into view.
 */
public interface ListAction {
    void scrollToTop();

    boolean hasContent();

    void removeItem(int position);

    void ensureItemVisible(int position);
}
