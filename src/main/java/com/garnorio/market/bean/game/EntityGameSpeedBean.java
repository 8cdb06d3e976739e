package com.garnorio.market.bean.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityGameSpeedBean implements Serializable {

    public String appId;
    public String hotRate;
    public String icon;
    public long speed_download_size;
    public List<String> tags = new ArrayList<>();
    public String title;
}
