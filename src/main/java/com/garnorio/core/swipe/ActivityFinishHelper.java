package com.garnorio.core.swipe;

import android.app.Activity;

import com.garnorio.market.app.base.BaseActivity2;

/**
 * Closes an activity whose content a swipe already moved off screen, so no exit animation runs.
 */
public class ActivityFinishHelper {

    public static void finishActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof BaseActivity2) {
            ((BaseActivity2) activity).onFinishPage();
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
