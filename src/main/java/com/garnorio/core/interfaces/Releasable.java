package com.garnorio.core.interfaces;

/**
 * Holds resources (listeners, timers, handlers) that its owner frees when the page goes.
 */
public interface Releasable {
    void release();
}
