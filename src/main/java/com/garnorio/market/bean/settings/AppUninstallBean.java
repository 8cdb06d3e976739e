package com.garnorio.market.bean.settings;

import android.graphics.drawable.Drawable;
import com.garnorio.market.bean.game.AppInfoBean;
import java.io.Serializable;

/**
 * A row of the uninstall list: an installed app, or (title set) the letter header above a group.
 */
public class AppUninstallBean implements Serializable {

    public String title;
    public CharSequence appName;
    public transient Drawable icon;
    public String packageName;
    public String path;
    public long size;

    public void setAppInfo(AppInfoBean info) {
        if (info == null) {
            return;
        }
        appName = info.appName;
        icon = info.icon;
        packageName = info.packageName;
        path = info.uninstallHint;
        size = info.size;
    }
}
