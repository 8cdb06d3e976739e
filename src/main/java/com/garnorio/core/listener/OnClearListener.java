package com.garnorio.core.listener;

/**
 * Something the listener showed was cleared (e.g. a pending update card) and should go.
 */
public interface OnClearListener {
    void onClear();
}
