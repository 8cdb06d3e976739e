package com.garnorio.market.bean.settings;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

/**
 * An APK file found on storage; firstLetter is the letter its list section is headed by.
 * installState: 0 not installed, 1 installed older version, 2 installed same or newer.
 */
public class ApkInfo implements Serializable {

    public CharSequence appName;
    public transient Drawable icon;
    public String packageName;
    public String versionName;
    public int versionCode;
    public String filePath;
    public long size;
    public transient android.content.pm.PackageInfo archiveInfo;
    public String firstLetter;
    public int installState;
    public boolean selected;
}
