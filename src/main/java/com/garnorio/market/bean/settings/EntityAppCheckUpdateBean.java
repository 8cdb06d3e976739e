package com.garnorio.market.bean.settings;

import java.io.Serializable;

public class EntityAppCheckUpdateBean implements Serializable {

    public String downFrom;
    public String downloadFlag;
    public long downloadSize;
    public int downloadType;
    public String downloadUrl;
    public String icon;
    public int mustUpdateFlag;
    public String pkg;
    public String realPkg;
    public String source;
    public String sourceObject;
    public String title;
    public int versionCode;
    public String versionName;
    public String whatsnew;

    public boolean showUpdateDlg;

    public boolean isShowUpdateDlg() {
        return showUpdateDlg;
    }
}
