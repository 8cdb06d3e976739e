package com.garnorio.market.bean.ad;

import com.garnorio.market.network.amap.bean.AdResponse;
import java.io.Serializable;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdBean implements Serializable {

    public transient AdResponse amapAd;
    public String cover;
    public String imageUrl;
    public String link;
    public String title;
    public String type;
    public String value;

    public AdBean() {
    }

    /**
     * A cover / pop-up ad as the server sends it (v3.loadingCover.list, v3.popAdv.list): the ad
     * object itself, or a list answer ({"list":[…]}) whose first ad is taken.
     */
    public AdBean(JSONObject json) {
        JSONArray list = json.optJSONArray("list");
        if (list != null) {
            json = list.length() > 0 ? list.optJSONObject(0) : new JSONObject();
        }
        cover = json.optString("cover");
        imageUrl = json.optString("imageUrl", cover);
        link = json.optString("link");
        title = json.optString("title");
        type = json.optString("type");
        value = json.optString("value");
    }
}
