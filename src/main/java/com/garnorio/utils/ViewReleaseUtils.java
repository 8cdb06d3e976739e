package com.garnorio.utils;

import android.widget.TextView;

/**
 * Lets go of what a view holds on to (listeners, drawables) when its screen is destroyed.
 */
public class ViewReleaseUtils {

    public static void release(TextView view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(null);
        view.setCompoundDrawables(null, null, null, null);
        view.setBackground(null);
    }
}
