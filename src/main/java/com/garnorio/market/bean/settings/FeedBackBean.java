package com.garnorio.market.bean.settings;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * A feedback message (the user's or the service's reply), from the server, a push or the
 * local FeedBackDao. sortKey > 0: a reply from the service; 0: the user's message; -1: being
 * sent; -2: its send failed. msgId is the server's id, or a time-based one until it is sent.
 */
public class FeedBackBean implements Serializable {

    public int msgId;
    public long sortKey;
    public long time;
    public long version;
    public String type;
    public String content;

    public FeedBackBean() {
    }

    public FeedBackBean(JSONObject json) {
        msgId = json.optInt("msgId");
        time = json.optLong("time");
        sortKey = json.optLong("sortKey");
        type = json.optString("type");
        content = json.optString("content");
    }
}
