package com.garnorio.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A handler that passes each message to its owner's handleMessage(Message) method (any
 * visibility), holding the owner weakly so a pending message never keeps it alive. Owners
 * without such a method use the handler only for posting runnables.
 */
public class CallbackHandler extends Handler {

    private final WeakReference<Object> ownerRef;
    private Method callback;

    /** Main-thread handler for the owner. */
    public CallbackHandler(Object owner) {
        super(Looper.getMainLooper());
        ownerRef = new WeakReference<Object>(owner);
        callback = findCallback(owner);
    }

    /** A handler on the given looper with no owner: it runs posted runnables only. */
    public CallbackHandler(Looper looper) {
        super(looper);
        ownerRef = new WeakReference<Object>(null);
    }

    @Override
    public void handleMessage(Message msg) {
        Object owner = ownerRef.get();
        if (owner == null || callback == null) {
            return;
        }
        try {
            callback.invoke(owner, msg);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method findCallback(Object owner) {
        for (Class<?> type = owner == null ? null : owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod("handleMessage", Message.class);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // look further up
            }
        }
        return null;
    }
}
