package com.garnorio.videorecord.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnorio.common.ReflectUtils;

/**
 * One screen-capture consent request at a time: a recorder or screenshot registers its callback
 * and starts the invisible consent activity, which hands the answer back here. A granted answer
 * brings the MediaProjection (as Object, reached by reflection like the callers do).
 */
public class ProjectionHelper {

    public interface ProjectionCallback {
        void onGranted(Object mediaProjection);

        void onDenied();
    }

    private static ProjectionCallback callback;

    private ProjectionHelper() {
    }

    /** Drops any pending request. */
    public static synchronized void reset() {
        callback = null;
    }

    /** Waits for the answer to the next consent request. */
    public static synchronized void setCallback(ProjectionCallback projectionCallback) {
        callback = projectionCallback;
    }

    /** Whether someone waits for a consent answer. */
    public static synchronized boolean isRequesting() {
        return callback != null;
    }

    /**
     * The consent screen answered: with RESULT_OK and data the projection is created and given to
     * the waiting callback. False when that was not possible (the caller then reports a failure).
     */
    public static boolean onRequestResult(Context context, int resultCode, Intent data) {
        ProjectionCallback waiting;
        synchronized (ProjectionHelper.class) {
            waiting = callback;
        }
        if (waiting == null || resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }
        try {
            Object manager = ReflectUtils.getSystemService(context, "MEDIA_PROJECTION_SERVICE");
            Object projection = manager.getClass().getMethod("getMediaProjection", int.class, Intent.class)
                    .invoke(manager, resultCode, data);
            if (projection == null) {
                return false;
            }
            synchronized (ProjectionHelper.class) {
                callback = null;
            }
            waiting.onGranted(projection);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Consent refused or the request failed: the waiting callback is told once. */
    public static void onRequestFailed() {
        ProjectionCallback waiting;
        synchronized (ProjectionHelper.class) {
            waiting = callback;
            callback = null;
        }
        if (waiting != null) {
            waiting.onDenied();
        }
    }
}
