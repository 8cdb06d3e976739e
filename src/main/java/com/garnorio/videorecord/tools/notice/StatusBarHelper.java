package com.garnorio.videorecord.tools.notice;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

/**
 * Folds the notification panel away before a notification action records, captures or opens a
 * gallery (NoticeController).
 */
class StatusBarHelper {

    static void collapse(Context context) {
        try {
            // StatusBarManager.collapsePanels() is hidden; needs android.permission.EXPAND_STATUS_BAR.
            Object service = context.getSystemService("statusbar");
            Method method = service.getClass().getMethod("collapsePanels");
            method.invoke(service);
        } catch (Exception e) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }
}
