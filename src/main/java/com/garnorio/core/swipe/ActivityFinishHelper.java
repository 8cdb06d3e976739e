package com.garnorio.core.swipe;

import android.app.Activity;

/**
 * Closes an activity whose content a swipe already moved off screen, so no exit animation runs.
 */
public class ActivityFinishHelper {

    public static void finishActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
