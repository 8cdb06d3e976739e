package com.garnorio.market.bean.find;

import java.io.Serializable;
import org.json.JSONObject;

/** The notice shown once on the points shop (shown again when its text changes). */
public class PointsNoticeBean implements Serializable {

    public String title;
    public String notice;

    public PointsNoticeBean() {
    }

    public PointsNoticeBean(JSONObject json) {
        title = json.optString("title");
        notice = json.optString("notice");
    }
}
