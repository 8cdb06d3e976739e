package com.garnorio.market.bean.settings;

import java.io.Serializable;

public class InstallGameMessage implements Serializable {

    public int appId;
}
