// Stand-in for the Cocos mini-game host SDK's CKGameSDK (not served by any registry). It hosts no
// games: the application hooks only keep the context and log.
package com.cocos.game.platform;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class CKGameSDK {

    private static final String TAG = "CKGameSDK";

    /** Application lifecycle hooks the host app forwards to the SDK. */
    public static class App {

        private static Context appContext;

        public static void attachBaseContext(Context context) {
            appContext = context;
        }

        public static void onCreate() {
            Log.d(TAG, "onCreate, context " + (appContext != null));
        }

        public static void onLowMemory() {
            Log.d(TAG, "onLowMemory");
        }

        public static void onTrimMemory(int level) {
            Log.d(TAG, "onTrimMemory " + level);
        }

        public static void onConfigurationChanged(Configuration newConfig) {
            Log.d(TAG, "onConfigurationChanged " + newConfig.orientation);
        }
    }
}
