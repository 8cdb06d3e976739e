package com.garnorio.common;

import android.content.Context;

/**
 * Keeps the application context for helpers that are called without one (AppConfig, FileUtils,
 * NotificationUtils).
 */
public class ContextInitializer {

    private static Context appContext;

    /** Called once the main screen is up; also fills AppConfig's device number. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        AppConfig.getInstance().init(appContext);
    }

    /** The application context; before init it is read from the running process. */
    public static Context getContext() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                appContext = (Context) app;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return appContext;
    }
}
