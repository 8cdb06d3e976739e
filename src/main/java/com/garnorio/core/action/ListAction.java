package com.garnorio.core.action;

/**
 * What a host can ask of a list page as a whole.
 */
public interface ListAction {
    void scrollToTop();

    boolean hasContent();
}
