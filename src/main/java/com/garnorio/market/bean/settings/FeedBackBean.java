package com.garnorio.market.bean.settings;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * A feedback message (the user's or the service's reply), from the server, a push or the
 * local FeedBackDao. state > 0: a reply from the service; -1: the user's message being sent.
 */
public class FeedBackBean implements Serializable {

    public int id;
    public int msgId;
    public long sortKey;
    public long time;
    public long state;
    public long version;
    public String type;
    public String typeId;
    public String content;

    public FeedBackBean() {
    }

    public FeedBackBean(JSONObject json) {
        msgId = json.optInt("msgId");
        time = json.optLong("time");
        sortKey = json.optLong("sortKey");
        type = json.optString("type");
        typeId = json.optString("typeId");
        content = json.optString("content");
    }
}
