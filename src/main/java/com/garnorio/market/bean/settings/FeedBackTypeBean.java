package com.garnorio.market.bean.settings;

import java.io.Serializable;
import org.json.JSONObject;

public class FeedBackTypeBean implements Serializable {

    public String id;
    public int index;
    public String name;

    public FeedBackTypeBean() {
    }

    /** One type of the cached feedback type list (same keys as the server's answer). */
    public FeedBackTypeBean(JSONObject json) {
        id = json.optString("id");
        index = json.optInt("index");
        name = json.optString("name");
    }
}
