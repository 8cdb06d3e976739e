package com.garnorio.market.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoverItemBean implements Serializable {

    public List activityList = new ArrayList<>();
    public List communityList = new ArrayList<>();
    public List gameList = new ArrayList<>();
    public List goodList = new ArrayList<>();
    public boolean isTool;
    public String moreText;
    public List plateList = new ArrayList<>();
    public List shareList = new ArrayList<>();
    public List shopList = new ArrayList<>();
    public boolean showAnswer;
    public boolean showNetworkState;
    public boolean showTools;
    public String title;
}
