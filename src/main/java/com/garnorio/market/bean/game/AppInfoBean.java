package com.garnorio.market.bean.game;

import android.graphics.drawable.Drawable;
import java.io.Serializable;

public class AppInfoBean implements Serializable {

    public CharSequence appName;
    public transient Drawable icon;
    public String packageName;
    public long size;
    public String uninstallHint;
    public int versionCode;
    public String versionName;
}
