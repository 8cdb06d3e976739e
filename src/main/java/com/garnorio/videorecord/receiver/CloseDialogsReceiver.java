package com.garnorio.videorecord.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnorio.videorecord.manager.ToolManager;

/**
 * Home or recent-apps pressed (the system closes its dialogs): open recorder menus fold back to
 * their floating icons.
 */
public class CloseDialogsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            ToolManager.getInstance().closeMenus();
        }
    }
}
