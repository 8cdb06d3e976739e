package com.garnorio.market.bean.game;

import java.io.Serializable;

public class EntityOpenServiceAppInfoBean implements Serializable {

    public String downloadSize;
    public String gameType;
    public String icon;
    public boolean isTemp;
    public String packageId;
    public String pkg;
    public String serviceName;
    public String startTime;
    public String title;
    // TODO getStartTimeIndex()  game/openservice/OpenServiceOrTestFragment.java:171 int timeIndex = bean.getStartTimeIndex(); || game/openservice/OpenServiceOrTestFragment.java:214 int index = entityOpenServiceAppInfoBean.getStartTimeIndex();
}
