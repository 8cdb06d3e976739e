package com.garnorio.market.bean.ad;

import com.garnorio.market.network.amap.bean.AdResponse;
import java.io.Serializable;

public class AdBean implements Serializable {

    public transient AdResponse amapAd;
    public String cover;
    public String imageUrl;
    public String link;
    public String title;
    public String type;
    public String value;
}
