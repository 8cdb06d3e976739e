package com.garnorio.market.bean.settings;

import com.garnorio.market.bean.game.AppInfoBean;

/**
 * An APK file found on storage, with the app's info read from it; firstLetter is the letter its
 * list section is headed by. installState: 0 not installed, 1 installed older version, 2 installed
 * same or newer.
 */
public class ApkInfo extends AppInfoBean {

    public String filePath;
    public transient android.content.pm.PackageInfo archiveInfo;
    public String firstLetter;
    public int installState;
    public boolean selected;
}
