package com.garnorio.core.touch;

/**
 * A paged view that tells whether it shows its first page (only then may a parent take a
 * sideways swipe, e.g. swipe-back).
 */
public interface TouchInterceptTarget {
    boolean isFirstItem();
}
