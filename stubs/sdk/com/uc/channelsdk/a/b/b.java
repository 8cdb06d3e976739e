// Stand-in for the UC channel SDK's entry point (com.uc.channelsdk.a.b.b; not served by any
// registry, short names are the SDK's own API). a(Application, c) sets it up; a() gives the
// instance; a(appInfo) opens the UC app with the built link when it is installed, else logs.
// No network calls.
package com.uc.channelsdk.a.b;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class b {

    private static b instance;

    private final Application application;

    private b(Application application) {
        this.application = application;
    }

    public static void a(Application application, com.uc.channelsdk.base.f.c config) {
        Log.d("UcChannel", "init with key " + config.appKey);
        instance = new b(application);
    }

    public static b a() {
        if (instance == null) {
            throw new IllegalStateException("UC channel SDK used before init");
        }
        return instance;
    }

    /** @return whether the UC app was opened */
    public boolean a(a appInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.a));
        intent.setPackage(appInfo.pkg);
        intent.putExtra("channel", appInfo.g);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(application.getPackageManager()) == null) {
            Log.w("UcChannel", "no UC app to open " + appInfo.a);
            return false;
        }
        application.startActivity(intent);
        return true;
    }
}
