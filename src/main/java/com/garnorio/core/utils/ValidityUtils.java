package com.garnorio.core.utils;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Validity checks, and the base of managers that hold listeners of type T: {@link #onStart()}
 * runs when the first listener arrives, {@link #onStop()} when the last one leaves. Owner
 * objects (activities holding items) are tracked in {@link #owners}.
 */
public class ValidityUtils<T> {

    /** Registered listeners in order; safe to walk while others are added or removed. */
    protected final List<T> listeners = new CopyOnWriteArrayList<T>();

    /** Owners that registered items through {@link #addCoupon(Object, Object)}. */
    protected final Set<Object> owners = Collections.synchronizedSet(new HashSet<Object>());

    /** A listener, callback or value that may be used: not null. */
    public static boolean isValid(Object object) {
        return object != null;
    }

    /** A weak or soft reference whose target is still alive. */
    public static boolean isReferenceValid(Reference<?> reference) {
        return reference != null && reference.get() != null;
    }

    public void addListener(T listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            onStart();
        }
    }

    public void removeListener(T listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            onStop();
        }
    }

    /** Registers an item for an owner; subclasses keep the items, this keeps the owner. */
    public void addCoupon(Object owner, T item) {
        if (owner != null) {
            owners.add(owner);
        }
    }

    /** First listener registered: subclasses start watching their source here. */
    public void onStart() {
    }

    /** Last listener removed: subclasses stop watching here. */
    public void onStop() {
    }
}
