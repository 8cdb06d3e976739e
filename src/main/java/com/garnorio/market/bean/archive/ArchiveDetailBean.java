package com.garnorio.market.bean.archive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArchiveDetailBean implements Serializable {

    public String downloadUrl;
    public List<ArchiveGameInfo> games = new ArrayList<>();
    public String icon;
    public String packageName;
    public String title;
}
