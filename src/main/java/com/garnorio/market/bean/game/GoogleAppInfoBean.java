package com.garnorio.market.bean.game;

import java.io.Serializable;

public class GoogleAppInfoBean implements Serializable {

    public long downloadSize;
    public String downloadUrl;
    public String packageName;
    public String versionName;
}
