package com.garnorio.market.bean.settings;

import android.content.pm.PackageInfo;
import java.io.Serializable;

/**
 * An installed package as PackageInfoUtils caches it, with its available update (appInfo,
 * null when none) and whether that update is ignored (appInfo.ignore).
 */
public class AppUpdateIgnoreBean implements Serializable {

    public transient PackageInfo packageInfo;
    public EntityUpdateAppBean appInfo;
    public String signature;
    public String md5;
    public boolean hasCacheActivity;
    public boolean valid;
}
