package com.garnorio.market.widget.panel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which first-run guide panels (home, discover, comment tag) and which pop-up ad images
 * have been shown, in the "panel_shown" preferences; each panel shows once.
 */
class PanelHelper {

    private static final String PREFS = "panel_shown";
    private static final String KEY_HOME = "home_panel";
    private static final String KEY_DISCOVER = "discover_panel";
    private static final String KEY_COMMENT_TAG = "comment_tag_panel";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean shouldShow(Context context, String key) {
        return !prefs(context).getBoolean(key, false);
    }

    private static void setShown(Context context, String key) {
        prefs(context).edit().putBoolean(key, true).apply();
    }

    static boolean shouldShowHomePanel(Context context) {
        return shouldShow(context, KEY_HOME);
    }

    static void setHomePanelShown(Context context) {
        setShown(context, KEY_HOME);
    }

    static boolean shouldShowDiscoverPanel(Context context) {
        return shouldShow(context, KEY_DISCOVER);
    }

    static void setDiscoverPanelShown(Context context) {
        setShown(context, KEY_DISCOVER);
    }

    static boolean shouldShowCommentTagPanel(Context context) {
        return shouldShow(context, KEY_COMMENT_TAG);
    }

    static void setCommentTagPanelShown(Context context) {
        setShown(context, KEY_COMMENT_TAG);
    }

    /** True when this ad image was shown before; the first call records it, so each image pops up once. */
    static boolean hasShownAdv(Context context, String imageUri) {
        String key = "adv_" + imageUri;
        if (!shouldShow(context, key)) {
            return true;
        }
        setShown(context, key);
        return false;
    }
}
